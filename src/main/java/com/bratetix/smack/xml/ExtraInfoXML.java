/*
 * Holds the data for a card attached to a chat message, with a button whose click behaviour is
 * chosen by the action keyword, and writes that card as an extrainfo XML element to embed in the
 * message. The target fields (room number, user id, dynamic id, product id, url) only matter for
 * the matching action. The is-methods each compare action against one fixed keyword, and toXML
 * builds the element by calling addField once per serialized field.
 */
package com.bratetix.smack.xml;

import java.io.Serializable;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 这是一条聊天消息中，额外携带的消息，通用来描述button，点击按钮的操作
 */
public class ExtraInfoXML implements ExtensionElement, Serializable {

    private String img;//图片地址
    private String intro;//简介
    private String price;//价格
    private String name;//名称
    private String vailddate;//有效期
    private String action;//点击之后如何操作，如 todynamic 进入动态详情
    private String btnname;//显示在按钮上的字
    private String roomnumber;//action为进入房间时需要设置房间号
    private String userid;//action为进入个人主页或动态时，需要设置对应人的id
    private String dynamicid;//动态id
    private String productid;//action为购买商品时的商品id
    private String url;//链接地址
    private String post_id;//对应动态列表的post_id


    public String is_video;//是否是视频消息卡片

    /**
     * Each check puts the literal first, so a null action yields false rather than throwing;
     * isYXTProduct is true only for "toproduct".
     */
    public boolean isYXTProduct() {
        return ("toproduct".equals(action));
    }


    public boolean isZuoJia() {
        return ("myzuojia".equals(action));
    }

    public boolean isDianPing() {
        return ("mingjia".equals(action));
    }

    public boolean isRoomNumber() {
        return ("toroom".equals(action));
    }

    public boolean isDynamic() {
        return ("todynamic".equals(action));
    }

    public boolean isUserPage() {
        return ("touserpage".equals(action));
    }

    /**
     * Appends one child element with its text XML-escaped and returns the same builder. For
     * example, field "price" with value "5&6" produces <price>5&amp;6</price>.
     */
    private StringBuilder addField(StringBuilder sb, String field, String val) {
        sb.append("<");
        sb.append(field);
        sb.append(">");
        sb.append(StringUtils.escapeForXML(val));
        sb.append("</");
        sb.append(field);
        sb.append(">");
        return sb;
    }

    public String getAction() {
        return action;
    }

    public String getBtnname() {
        return btnname;
    }

    public String getDynamicid() {
        return dynamicid;
    }

    public String getImg() {
        return img;
    }

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getPrice() {
        return price;
    }

    public String getProductid() {
        return productid;
    }

    public String getRoomnumber() {
        return roomnumber;
    }

    public String getUrl() {
        return url;
    }

    public String getUserid() {
        return userid;
    }

    public String getVailddate() {
        return vailddate;
    }

    public boolean isLiangHao() {
        return ("mylianghao".equals(action));
    }

    public boolean isGuiZu() {
        return ("myguizu".equals(action));
    }

    public boolean isXuanJue() {
        // The "active" keyword marks a card that opens an activity page, according to the trailing
        // note.
        return ("active".equals(action));//这里是个活动地址
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBtnname(String btnname) {
        this.btnname = btnname;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setRoomnumber(String roomnumber) {
        this.roomnumber = roomnumber;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVailddate(String vailddate) {
        this.vailddate = vailddate;
    }

    @Override
    public String getElementName() {
        return "extrainfo";
    }

    @Override
    public String getNamespace() {
        return "extrainfoxml";
    }

    /**
     * Children are written in this fixed order, twelve in all. The element carries no xmlns
     * attribute, so the value from getNamespace does not appear in this string.
     */
    @Override
    public CharSequence toXML() {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append(getElementName());
        sb.append(">");

        // Every value goes through addField, so the user-supplied text is escaped.
        addField(sb, "img", getImg());
        addField(sb, "intro", getIntro());
        addField(sb, "price", getPrice());
        addField(sb, "name", getName());
        addField(sb, "vailddate", getVailddate());
        addField(sb, "action", getAction());
        addField(sb, "btnname", getBtnname());
        addField(sb, "roomnumber", getRoomnumber());

        addField(sb, "userid", getUserid());
        addField(sb, "dynamicid", getDynamicid());
        addField(sb, "productid", getProductid());
        addField(sb, "url", getUrl());

        sb.append("</");
        sb.append(getElementName());
        sb.append(">");
        return sb.toString();
    }

}
