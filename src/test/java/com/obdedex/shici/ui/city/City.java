package com.obdedex.shici.ui.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdedex.shici.Phone;
import com.obdedex.shici.R;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.ui.MainActivity;
import com.obdedex.shici.ui.account.LoginActivity;
import com.obdedex.shici.utils.AppConfigUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** What the city tests share: the app opened at its City tab, signing in and out, and the filter popups. */
final class City {
    private City() {
    }

    /** The app started at its City tab, with the region (e.g. "City", 201, "南京") chosen earlier, or none. */
    static Phone tab(String type, int id, String name) {
        Phone.server();
        if (type != null) {
            AppConfigUtils.setCurrentRegion(RuntimeEnvironment.getApplication(), type, id, name);
        }
        Phone phone = new Phone().start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        return phone.tap("main_menu_city");
    }

    static Phone nanjing() {
        return tab("City", 201, "南京");
    }

    /**
     * Signs in as the second demo account (10002) on the LoginActivity that the app opened (a tap that needs a
     * signed-in user opens it), back to the screen that opened it.
     */
    static int signIn(Phone phone) {
        assertTrue(phone.top() instanceof LoginActivity);
        phone.type("login_phone_number_et", "13800000002").type("login_password_et", "123456");
        if (!((CheckBox) phone.view("login_clause_cb")).isChecked()) {
            phone.tap("login_clause_cb");
        }
        phone.tap("login_enter_iv");
        for (int n = 0; n < 30 && phone.top() instanceof LoginActivity; n++) {
            phone.settle(100);
        }
        assertTrue(UserInfoRepository.getInstance(RuntimeEnvironment.getApplication()).isLogin());
        return UserInfoRepository.getInstance(RuntimeEnvironment.getApplication()).getUserId();
    }

    /** Signs out (the repository saves the user, which Room does only off the main thread). */
    static void done() throws InterruptedException {
        Thread out = new Thread(() -> UserInfoRepository.getInstance(RuntimeEnvironment.getApplication()).logout());
        out.start();
        out.join();
    }

    static String text(Phone phone, String id) {
        return ((TextView) phone.view(id)).getText().toString();
    }

    static RecyclerView list(Phone phone, String id) {
        return (RecyclerView) phone.view(id);
    }

    /** The text of view {@code id} in row {@code position} of a list. */
    static String rowText(Phone phone, String listId, int position, String id) {
        RecyclerView rv = list(phone, listId);
        rv.scrollToPosition(position);
        phone.settle(100);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(rv.getResources().getIdentifier(id, "id", rv.getContext().getPackageName()))).getText().toString();
    }

    static View rowView(Phone phone, String listId, int position, String id) {
        RecyclerView rv = list(phone, listId);
        return rv.findViewHolderForAdapterPosition(position).itemView
                .findViewById(rv.getResources().getIdentifier(id, "id", rv.getContext().getPackageName()));
    }

    /** Taps the shown region (grid or list item) with this name. */
    static void pickRegion(Phone phone, String listId, String name) {
        RecyclerView rv = list(phone, listId);
        for (int n = 0; n < rv.getChildCount(); n++) {
            View city = rv.getChildAt(n).findViewById(listId.endsWith("grid") ? R.id.region_grid_item_city : R.id.region_list_item_layout);
            TextView label = rv.getChildAt(n).findViewById(listId.endsWith("grid") ? R.id.region_grid_item_city : R.id.region_list_item_city);
            if (city != null && name.contentEquals(label.getText())) {
                city.performClick();
                phone.settle(500);
                return;
            }
        }
        fail("no region " + name + " in " + listId);
    }

    /** The texts of the rows of a list, each the text of view {@code id}, joined by "|". */
    static String rows(Phone phone, String listId, String id) {
        RecyclerView rv = list(phone, listId);
        StringBuilder out = new StringBuilder();
        for (int n = 0; n < rv.getAdapter().getItemCount(); n++) {
            rv.scrollToPosition(n);
            phone.settle(0);
            View v = rv.findViewHolderForAdapterPosition(n).itemView
                    .findViewById(rv.getResources().getIdentifier(id, "id", rv.getContext().getPackageName()));
            if (v != null) {
                out.append(out.length() > 0 ? "|" : "").append(((TextView) v).getText());
            }
        }
        return out.toString();
    }

    /** The popup the screen shows last. */
    static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Chooses the item with this text in the filter popup that shows. */
    static void choose(Phone phone, String item) {
        assertTrue(popup().isShowing());
        ViewGroup items = popup().getContentView().findViewById(R.id.scenery_filter_popup_list);
        for (int n = 0; n < items.getChildCount(); n++) {
            if (item.contentEquals(((TextView) items.getChildAt(n)).getText())) {
                items.getChildAt(n).performClick();
                phone.settle(500);
                assertEquals(false, popup().isShowing());
                return;
            }
        }
        fail("no filter " + item);
    }
}
