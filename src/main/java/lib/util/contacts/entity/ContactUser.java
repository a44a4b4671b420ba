/*
 * Holds one contact's name and mobile number in public fields; being Serializable, it can travel
 * in an Intent or Bundle.
 */
package lib.util.contacts.entity;

import java.io.Serializable;

/**
 * 通讯录里的一个联系人
 */
public class ContactUser implements Serializable {
    public String name;
    public String mobile;
}
