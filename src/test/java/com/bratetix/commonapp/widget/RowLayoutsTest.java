/*
 * Builds three list adapters from hand-made items and reads their bound rows back. Each adapter is
 * set into a RecyclerView laid out on a plain Robolectric activity, and the test checks that text,
 * selection state and visibility follow each item's fields. laidOut runs the layout pass that
 * makes RecyclerView create and bind rows, and text reads one TextView from one row.
 */
package com.bratetix.commonapp.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.shop.fragment.emoticon.EmoticonShopAdapter;
import com.bratetix.commonapp.pojo.emoticon.EmoticonItem;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.widget.activity.filepick.adapter.FileScanAdapter;
import com.bratetix.commonapp.widget.activity.filepick.pojo.FileScanItem;
import com.bratetix.commonapp.widget.view.live.noimgtagview.NoImgTagAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The rows of lists whose screens no data reaches here (the local file scan, which reads the device's media store; the
 * plain tag strip and the emoticon shop tab, which no layout or shop tab list shows), made as RecyclerView makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class RowLayoutsTest {

    /** The list laid out on a screen, so that RecyclerView creates and binds its rows. */
    private static RecyclerView laidOut(Activity screen, RecyclerView.Adapter<?> adapter) {
        // Each call replaces the activity's content with a new list, so only the list just built
        // is attached to the screen.
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        screen.setContentView(list);
        // An exact 1080x4000 size is tall enough for both rows of each two-item list. Without this
        // pass the list has no children and getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        // Child index equals adapter position here because the list is unscrolled and every row
        // fits.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void fileScanPlainTagAndEmoticonShopRowsShowTheirItems() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        ArrayList<FileScanItem> files = new ArrayList<>();
        for (String name : new String[]{"合同.pdf", "说明.pdf"}) {
            FileScanItem file = new FileScanItem();
            file.fileName = name;
            file.displayPath = "/sdcard/Download/" + name;
            files.add(file);
        }
        // Only the second file is selected, so only row 1's iv_select should report selected.
        files.get(1).selected = true;
        RecyclerView fileList = laidOut(screen, new FileScanAdapter(screen, files));
        assertEquals(2, fileList.getChildCount());
        assertEquals("说明.pdf", text(fileList, 1, R.id.tv_file_name));
        assertEquals("/sdcard/Download/合同.pdf", text(fileList, 0, R.id.tv_file_path));
        assertTrue(fileList.getChildAt(1).findViewById(R.id.iv_select).isSelected());

        ArrayList<TagItem> tags = new ArrayList<>();
        for (String name : new String[]{"热门", "附近"}) {
            TagItem tag = new TagItem();
            tag.id = name;
            tag.name = name;
            tag.tag_type = 1;
            tags.add(tag);
        }
        // Only the first tag is selected: its underline must be VISIBLE and the other's INVISIBLE,
        // not GONE.
        tags.get(0).selected = true;
        NoImgTagAdapter tagAdapter = new NoImgTagAdapter(screen, tags);
        // The item width is set before the adapter is attached and laid out.
        tagAdapter.setItemWidth(200);
        RecyclerView tagList = laidOut(screen, tagAdapter);
        assertEquals(2, tagList.getChildCount());
        assertEquals("附近", text(tagList, 1, R.id.tv_name));
        assertEquals(View.VISIBLE, tagList.getChildAt(0).findViewById(R.id.underline).getVisibility());
        assertEquals(View.INVISIBLE, tagList.getChildAt(1).findViewById(R.id.underline).getVisibility());

        ArrayList<EmoticonItem> packs = new ArrayList<>();
        for (String name : new String[]{"萌猫", "小熊"}) {
            EmoticonItem pack = new EmoticonItem();
            pack.name = name;
            pack.title = name + "表情";
            // Only 小熊 is marked IS_BUY_OK, so row 0 should show the Shop_item_buy text and row 1
            // Shop_item_buy_ok.
            pack.is_buy = "小熊".equals(name) ? EmoticonItem.IS_BUY_OK : "0";
            packs.add(pack);
        }
        RecyclerView packList = laidOut(screen, new EmoticonShopAdapter(screen, packs));
        assertEquals(2, packList.getChildCount());
        // The title row shows the title field, name plus 表情, not the bare name.
        assertEquals("萌猫表情", text(packList, 0, R.id.tv_title));
        assertEquals(screen.getString(R.string.Shop_item_buy), text(packList, 0, R.id.tv_buy));
        assertEquals(screen.getString(R.string.Shop_item_buy_ok), text(packList, 1, R.id.tv_buy));
    }
}
