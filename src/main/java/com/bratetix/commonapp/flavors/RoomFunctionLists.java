/*
 * Builds the menu of RoomFunction entries for a room, choosing a fixed set by the integer room
 * type. Each entry is created fresh with a numeric code, a drawable in reson (plus a second one in
 * resno for some), an initial ison value and a label read from the passed Resources.
 * getRoomFunctions returns the full set and getSimpleRoomFunctions a smaller one for the same type
 * codes 1 to 4, with any other value taking the last branch. Only the last branch of
 * getRoomFunctions reads ConfigCache. Each call yields new objects, so a caller may change ison on
 * them without touching another list.
 */
package com.bratetix.commonapp.flavors;

import android.content.res.Resources;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.module.room.dialog.morefunction.RoomFunction;

import java.util.ArrayList;

public class RoomFunctionLists {

    /**
     * Builds the full list of room functions for the given room type.
     */
    public static ArrayList<RoomFunction> getRoomFunctions(Resources resources, int liveType) {
        // The list order is the order of the add calls. Lengths are 2 for type 1, 4 for type 2, 5
        // for type 4, 7 for type 3, and 10 or 11 for any other value.
        ArrayList<RoomFunction> functions = new ArrayList<>();

        // Type 1 gets only codes 5 and 4, both starting with ison true and both carrying reson and
        // resno.
        if (liveType == 1) {
            // An entry with code 5 and the animate drawables is built in every branch of both
            // methods, always with ison true, so no returned list is ever empty.
            RoomFunction func_animate = new RoomFunction(5);
            func_animate.reson = R.drawable.function_animate_on;
            func_animate.resno = R.drawable.function_animate_no;
            func_animate.ison = true;
            // Labels are resolved through the Resources argument when the list is built, so they
            // follow that object's configuration. A later locale change needs a fresh call.
            func_animate.name = resources.getString(R.string.Function_txt_7);
            functions.add(func_animate);

            RoomFunction func_music = new RoomFunction(4);
            func_music.reson = R.drawable.function_music_on;
            func_music.resno = R.drawable.function_music_off;
            func_music.ison = true;
            func_music.name = resources.getString(R.string.Function_txt_8);
            functions.add(func_music);
        } else if (liveType == 2) {
            // Types 2, 3, 4 and the default all begin with codes 0, 1 and 6 in that order. Each of
            // these has only reson set and ison true.
            RoomFunction func_half = new RoomFunction(0);
            func_half.reson = R.drawable.function_admin;
            func_half.ison = true;
            func_half.name = resources.getString(R.string.Function_txt_1);
            functions.add(func_half);

            RoomFunction func_camera = new RoomFunction(1);
            func_camera.reson = R.drawable.function_camera;
            func_camera.ison = true;
            func_camera.name = resources.getString(R.string.Function_txt_2);
            functions.add(func_camera);

            RoomFunction func_beauty = new RoomFunction(6);
            func_beauty.reson = R.drawable.function_beauty_op;
            func_beauty.ison = true;
            func_beauty.name = resources.getString(R.string.Function_txt_4);
            functions.add(func_beauty);

            RoomFunction func_animate = new RoomFunction(5);
            func_animate.reson = R.drawable.function_animate_on;
            func_animate.resno = R.drawable.function_animate_no;
            func_animate.ison = true;
            func_animate.name = resources.getString(R.string.Function_txt_7);
            functions.add(func_animate);
        } else if (liveType == 4) {
            // The type 4 list equals the type 2 list with code 27 appended at the end.
            RoomFunction func_half = new RoomFunction(0);
            func_half.reson = R.drawable.function_admin;
            func_half.ison = true;
            func_half.name = resources.getString(R.string.Function_txt_1);
            functions.add(func_half);

            RoomFunction func_camera = new RoomFunction(1);
            func_camera.reson = R.drawable.function_camera;
            func_camera.ison = true;
            func_camera.name = resources.getString(R.string.Function_txt_2);
            functions.add(func_camera);

            RoomFunction func_beauty = new RoomFunction(6);
            func_beauty.reson = R.drawable.function_beauty_op;
            func_beauty.ison = true;
            func_beauty.name = resources.getString(R.string.Function_txt_4);
            functions.add(func_beauty);

            RoomFunction func_animate = new RoomFunction(5);
            func_animate.reson = R.drawable.function_animate_on;
            func_animate.resno = R.drawable.function_animate_no;
            func_animate.ison = true;
            func_animate.name = resources.getString(R.string.Function_txt_7);
            functions.add(func_animate);


            // userrole is left untouched on this code 27 entry, while getSimpleRoomFunctions sets
            // it to 1 on its code 27 entry.
            RoomFunction func_room_setting = new RoomFunction(27);
            func_room_setting.reson = R.drawable.fun_room_setting;
            func_room_setting.ison = true;
            func_room_setting.name = resources.getString(R.string.Function_txt_setting);
            functions.add(func_room_setting);
        } else if (liveType == 3) {
            RoomFunction func_half = new RoomFunction(0);
            func_half.reson = R.drawable.function_admin;
            func_half.ison = true;
            func_half.name = resources.getString(R.string.Function_txt_1);
            functions.add(func_half);

            RoomFunction func_camera = new RoomFunction(1);
            func_camera.reson = R.drawable.function_camera;
            func_camera.ison = true;
            func_camera.name = resources.getString(R.string.Function_txt_2);
            functions.add(func_camera);


            RoomFunction func_beauty = new RoomFunction(6);
            func_beauty.reson = R.drawable.function_beauty_op;
            func_beauty.ison = true;
            func_beauty.name = resources.getString(R.string.Function_txt_4);
            functions.add(func_beauty);


            // Codes 3, 7 and 26 are the only entries created with ison false, and each also has
            // resno set. They appear only in type 3 and the default branch of this method.
            RoomFunction func_light = new RoomFunction(3);
            func_light.reson = R.drawable.function_light_on;
            func_light.resno = R.drawable.function_light_off;
            func_light.ison = false;
            func_light.name = resources.getString(R.string.Function_txt_5);
            functions.add(func_light);

            RoomFunction func_mirror = new RoomFunction(7);
            func_mirror.reson = R.drawable.function_mirror_on;
            func_mirror.resno = R.drawable.function_mirror_off;
            func_mirror.ison = false;
            func_mirror.name = resources.getString(R.string.Function_txt_6);
            functions.add(func_mirror);


            RoomFunction func_animate = new RoomFunction(5);
            func_animate.reson = R.drawable.function_animate_on;
            func_animate.resno = R.drawable.function_animate_no;
            func_animate.ison = true;
            func_animate.name = resources.getString(R.string.Function_txt_7);
            functions.add(func_animate);

            // Code 26 ends the type 3 list, which in order is 0, 1, 6, 3, 7, 5, 26.
            RoomFunction func_pwd = new RoomFunction(26);
            func_pwd.reson = R.drawable.function_pwd_on;
            func_pwd.resno = R.drawable.function_pwd_off;
            func_pwd.ison = false;
            func_pwd.name = resources.getString(R.string.Function_txt_pwd);
            functions.add(func_pwd);


        } else {
            // Any liveType other than 1 to 4, including 0 and negative values, lands here. It gets
            // the type 3 entries with 22 and 21 inserted between 5 and 26, then 25 after 26.
            RoomFunction func_half = new RoomFunction(0);
            func_half.reson = R.drawable.function_admin;
            func_half.ison = true;
            func_half.name = resources.getString(R.string.Function_txt_1);
            functions.add(func_half);

            RoomFunction func_camera = new RoomFunction(1);
            func_camera.reson = R.drawable.function_camera;
            func_camera.ison = true;
            func_camera.name = resources.getString(R.string.Function_txt_2);
            functions.add(func_camera);

            RoomFunction func_beauty = new RoomFunction(6);
            func_beauty.reson = R.drawable.function_beauty_op;
            func_beauty.ison = true;
            func_beauty.name = resources.getString(R.string.Function_txt_4);
            functions.add(func_beauty);


            RoomFunction func_light = new RoomFunction(3);
            func_light.reson = R.drawable.function_light_on;
            func_light.resno = R.drawable.function_light_off;
            func_light.ison = false;
            func_light.name = resources.getString(R.string.Function_txt_5);
            functions.add(func_light);

            RoomFunction func_mirror = new RoomFunction(7);
            func_mirror.reson = R.drawable.function_mirror_on;
            func_mirror.resno = R.drawable.function_mirror_off;
            func_mirror.ison = false;
            func_mirror.name = resources.getString(R.string.Function_txt_6);
            functions.add(func_mirror);


            RoomFunction func_animate = new RoomFunction(5);
            func_animate.reson = R.drawable.function_animate_on;
            func_animate.resno = R.drawable.function_animate_no;
            func_animate.ison = true;
            func_animate.name = resources.getString(R.string.Function_txt_7);
            functions.add(func_animate);

            RoomFunction func_paster = new RoomFunction(22);
            func_paster.reson = R.drawable.function_paster;
            func_paster.ison = true;
            func_paster.name = resources.getString(R.string.Function_txt_paster);
            functions.add(func_paster);

            RoomFunction func_wish = new RoomFunction(21);
            func_wish.reson = R.drawable.function_wish;
            func_wish.ison = true;
            func_wish.name = resources.getString(R.string.Function_txt_wish);
            functions.add(func_wish);

            RoomFunction func_pwd = new RoomFunction(26);
            func_pwd.reson = R.drawable.function_pwd_on;
            func_pwd.resno = R.drawable.function_pwd_off;
            func_pwd.ison = false;
            func_pwd.name = resources.getString(R.string.Function_txt_pwd);
            functions.add(func_pwd);


            RoomFunction func_msg_his = new RoomFunction(25);
            func_msg_his.reson = R.drawable.func_msg_his;
            func_msg_his.ison = true;
            func_msg_his.name = resources.getString(R.string.Function_txt_msg_his);
            functions.add(func_msg_his);
            // The flag is read from the application-wide cache at the moment of the call, not from
            // resources. The code 10 entry becomes the eleventh item only if isPkOn is true then,
            // and a later change needs a rebuilt list.
            if (ConfigCache.getCache(App.getApp()).isPkOn) {
                RoomFunction func_pk = new RoomFunction(10);
                func_pk.reson = R.drawable.function_pk;
                func_pk.ison = true;
                func_pk.name = resources.getString(R.string.Function_txt_10);
                functions.add(func_pk);
            }
        }
        return functions;
    }

    /**
     * Builds the reduced list of room functions for the given room type.
     */
    public static ArrayList<RoomFunction> getSimpleRoomFunctions(Resources resources, int liveType) {
        // Type 1 and type 3 each get only code 5. Type 2 gets 1, 6 and 5, type 4 gets 1, 6, 5 and
        // 27, and any other value gets 5 and 25. Code 0 and the ConfigCache check never appear in
        // this reduced set.
        ArrayList<RoomFunction> functions = new ArrayList<>();

        if (liveType == 1) {
            RoomFunction func_animate = new RoomFunction(5);
            func_animate.reson = R.drawable.function_animate_on;
            func_animate.resno = R.drawable.function_animate_no;
            func_animate.ison = true;
            func_animate.name = resources.getString(R.string.Function_txt_7);
            functions.add(func_animate);
        } else if (liveType == 2) {
            RoomFunction func_camera = new RoomFunction(1);
            func_camera.reson = R.drawable.function_camera;
            func_camera.ison = true;
            func_camera.name = resources.getString(R.string.Function_txt_2);
            functions.add(func_camera);

            RoomFunction func_beauty = new RoomFunction(6);
            func_beauty.reson = R.drawable.function_beauty_op;
            func_beauty.ison = true;
            func_beauty.name = resources.getString(R.string.Function_txt_4);
            functions.add(func_beauty);

            RoomFunction func_animate = new RoomFunction(5);
            func_animate.reson = R.drawable.function_animate_on;
            func_animate.resno = R.drawable.function_animate_no;
            func_animate.ison = true;
            func_animate.name = resources.getString(R.string.Function_txt_7);
            functions.add(func_animate);
        } else if (liveType == 4) {

            RoomFunction func_camera = new RoomFunction(1);
            func_camera.reson = R.drawable.function_camera;
            func_camera.ison = true;
            func_camera.name = resources.getString(R.string.Function_txt_2);
            functions.add(func_camera);

            RoomFunction func_beauty = new RoomFunction(6);
            func_beauty.reson = R.drawable.function_beauty_op;
            func_beauty.ison = true;
            func_beauty.name = resources.getString(R.string.Function_txt_4);
            functions.add(func_beauty);

            RoomFunction func_animate = new RoomFunction(5);
            func_animate.reson = R.drawable.function_animate_on;
            func_animate.resno = R.drawable.function_animate_no;
            func_animate.ison = true;
            func_animate.name = resources.getString(R.string.Function_txt_7);
            functions.add(func_animate);

            RoomFunction func_room_setting = new RoomFunction(27);
            func_room_setting.reson = R.drawable.fun_room_setting;
            func_room_setting.ison = true;
            // userrole is assigned only here across both methods, so every other entry keeps
            // whatever value RoomFunction starts with.
            func_room_setting.userrole = 1;
            func_room_setting.name = resources.getString(R.string.Function_txt_setting);
            functions.add(func_room_setting);
        } else if (liveType == 3) {

            RoomFunction func_animate = new RoomFunction(5);
            func_animate.reson = R.drawable.function_animate_on;
            func_animate.resno = R.drawable.function_animate_no;
            func_animate.ison = true;
            func_animate.name = resources.getString(R.string.Function_txt_7);
            functions.add(func_animate);
        } else {

            // There is no ConfigCache lookup in this branch, so the code 10 entry is never offered
            // in the reduced list whatever the flag is.
            RoomFunction func_animate = new RoomFunction(5);
            func_animate.reson = R.drawable.function_animate_on;
            func_animate.resno = R.drawable.function_animate_no;
            func_animate.ison = true;
            func_animate.name = resources.getString(R.string.Function_txt_7);
            functions.add(func_animate);


            RoomFunction func_msg_his = new RoomFunction(25);
            func_msg_his.reson = R.drawable.func_msg_his;
            func_msg_his.ison = true;
            func_msg_his.name = resources.getString(R.string.Function_txt_msg_his);
            functions.add(func_msg_his);
        }
        // Never null. Every branch adds at least the code 5 entry.
        return functions;
    }
}
