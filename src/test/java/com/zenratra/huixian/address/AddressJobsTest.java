/*
 * Runs the address screens end to end under Robolectric against the server that TokenService
 * reaches. Addresses are seeded through insertAddress and read back through addressInfo, so the
 * assertions check what was stored as well as what was shown. Each test builds its activities by
 * hand and passes results between them. It takes the intent one activity's shadow recorded and
 * feeds the next activity's result back with receiveResult, because Robolectric does not launch
 * follow-on activities or deliver their results itself. login, waitFor, screenText and offline
 * come from AppTestBase. choose, save and startLocation wrap the repeated picker, validation and
 * location steps, and Contacts answers the form's contact queries.
 */
package com.zenratra.huixian.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenratra.huixian.AppTestBase;
import com.zenratra.huixian.R;
import com.zenratra.huixian.bean.UserAddress;
import com.zenratra.huixian.net.TokenService;
import com.zenratra.huixian.ui.activity.dizhi.AddressActivity;
import com.zenratra.huixian.ui.activity.dizhi.AddressNewActivity;
import com.zenratra.huixian.ui.activity.dizhi.AddressSelActivity;
import com.zenratra.huixian.ui.activity.dizhi.MapSearchActivity;
import com.zenratra.huixian.util.AMapUtil;
import com.zenratra.huixian.util.AddressSpUtil;
import com.zenratra.huixian.util.jump.ActivityUtil;
import com.zenratra.uilibrary.address.AddressEdit;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest extends AppTestBase {

    /** J30: the addresses with their tags; edit opens the form, delete removes one, the last delete shows the empty state. */
    @Test
    public void j30_addressList() throws Exception {
        // Each test logs in with its own number, and the counts asserted below assume that
        // addresses() returns only this user's list.
        login("13900003001");
        // Arguments are name, sex, phone, type and isDefault; by the text checked below, sex "1",
        // type "1" and isDefault "1" render as 先生, 公司 and a 默认 tag.
        addAddress("张三", "1", "13900003001", "1", "1");
        addAddress("李四", "2", "13900003002", "2", "0");

        // setup() runs create, start and resume, but the rows arrive from the server later, so the
        // test polls until the second seeded address is shown.
        Activity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        waitFor("the addresses", () -> screenText(list).contains("李四"));
        // The default address comes first with 默认 above its type tag; the three-space gaps between
        // name, title and phone are part of the rendered row text.
        assertTrue(screenText(list).contains("默认\n公司\n张三的小区\n张三     先生     13900003001\n"));
        assertTrue(screenText(list).contains("家\n李四的小区\n李四     女士     13900003002\n"));

        RecyclerView rows = list.findViewById(R.id.rv_recycler);
        // Child 1 is the second visible row; its iv_image is the edit action, and the address goes
        // to the form as a serialized string extra.
        rows.getChildAt(1).findViewById(R.id.iv_image).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(AddressNewActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getStringExtra(ActivityUtil.UserAddress).contains("李四"));

        // right_menu on a row deletes that address; the server count is then checked directly, not
        // only the toast.
        rows.getChildAt(1).findViewById(R.id.right_menu).performClick();
        waitFor("the delete toast", () -> ShadowToast.showedCustomToast("删除地址成功", android.R.id.message));
        assertEquals(1, addresses().length());
        // After the first delete, the remaining address is the row at child 0.
        rows.getChildAt(0).findViewById(R.id.right_menu).performClick();
        waitFor("the empty state", () -> screenText(list).contains("您还没有收货地址"));
        // The server is polled too, so the empty state alone is not taken as proof that the second
        // delete was stored.
        waitFor("both deleted", () -> addresses().length() == 0);
    }

    /** J30 in pick mode (the cart bar's and the order confirmation's start): a tap returns the address and makes it current. */
    @Test
    public void j30_pickMode() throws Exception {
        login("13900003011");
        addAddress("王五", "1", "13900003011", "3", "0");
        // The boolean extra FROM switches the list into pick mode, where tapping a row returns it
        // instead of doing nothing.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class).putExtra("FROM", true);
        Activity list = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
        waitFor("the address", () -> screenText(list).contains("王五"));
        assertTrue(screenText(list).contains("学校\n"));

        ((RecyclerView) list.findViewById(R.id.rv_recycler)).getChildAt(0).performClick();
        // Tapping the row itself, not its edit or delete child, finishes the list with RESULT_OK
        // and the address in the result intent.
        ShadowActivity shadow = shadowOf(list);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getStringExtra(ActivityUtil.UserAddress).contains("王五"));
        // The pick also becomes the current address kept by AddressSpUtil, whose street is the
        // seeded name plus 的小区.
        UserAddress current = AddressSpUtil.getAddress();
        assertEquals("王五", current.name);
        assertEquals("王五的小区", current.street);
    }

    /** J31: a new address from the empty state, the place picked on the map, the phone from the contacts, saved and listed. */
    @Test
    public void j31_newAddress() throws Exception {
        login("13900003101");
        Activity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        waitFor("the empty state", () -> screenText(list).contains("您还没有收货地址"));
        // tv_click on the empty state starts the form, and the form is built from the very intent
        // the list started.
        list.findViewById(R.id.tv_click).performClick();
        AddressNewActivity form = Robolectric.buildActivity(AddressNewActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(screenText(form).contains("新建收货地址"));

        // the map screen: nearby places around the location stand-in's position, then a keyword search
        startLocation(form);
        form.findViewById(R.id.ae2_street).performClick();
        ShadowActivity.IntentForResult toMap = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MapSearchActivity.class.getName(), toMap.intent.getComponent().getClassName());
        Activity map = Robolectric.buildActivity(MapSearchActivity.class, toMap.intent).setup().get();
        // Typing in the search box starts the keyword search without any editor action, and its
        // results replace the nearby places.
        waitFor("nearby places", () -> screenText(map).contains("浙江展览馆"));
        ((EditText) map.findViewById(R.id.search)).setText("武林");
        waitFor("the keyword's places", () -> !screenText(map).contains("浙江展览馆"));
        assertTrue(screenText(map).contains("武林广场\n杭州市拱墅区体育场路\n"));
        // Reloading the list for the keyword leaves exactly one item decoration on the recycler.
        assertEquals(1, ((RecyclerView) map.findViewById(R.id.rv_recycler)).getItemDecorationCount());
        ((RecyclerView) map.findViewById(R.id.rv_recycler)).getChildAt(0).performClick();
        assertTrue(map.isFinishing());
        shadowOf(form).receiveResult(toMap.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertTrue(screenText(form).contains("武林广场\n"));
        // The region line is filled from the picked place, separate from the street row.
        assertTrue(screenText(form).contains("浙江省杭州市拱墅区\n"));

        // the contacts: name and phone of the picked contact; the map pick stays
        Robolectric.setupContentProvider(Contacts.class, "contacts");
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        ((AddressEdit) form.findViewById(R.id.ae_2)).findViewById(R.id.iv_more).performClick();
        // The phone row's iv_more asks the system to pick a contact through ACTION_PICK.
        ShadowActivity.IntentForResult toContacts = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, toContacts.intent.getAction());
        // The returned URI ends in 7; the people query echoes that as _id, and the phone query
        // with selection contact_id=7 yields the one number.
        shadowOf(form).receiveResult(toContacts.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://contacts/people/7")));
        assertTrue(screenText(form).contains("收货人\n赵六\n"));
        // Filling name and phone from the contact leaves the map's pick in the region row.
        assertTrue(screenText(form).contains("手机号\n13900003102\n所在区域\n武林广场\n"));

        ((AddressEdit) form.findViewById(R.id.ae_3)).getEditText().setText("5号楼203室");
        // The second sex button and the second type button; the saved type below is "2", which the
        // list tags 家.
        form.findViewById(R.id.rb_item2).performClick();
        form.findViewById(R.id.rb_more_item2).performClick();
        form.findViewById(R.id.sb_click).performClick();
        waitFor("the save", () -> ShadowToast.showedCustomToast("地址添加成功", android.R.id.message));
        assertTrue(form.isFinishing());

        JSONObject saved = addresses().getJSONObject(0);
        assertEquals("赵六", saved.getString("name"));
        assertEquals("13900003102", saved.getString("phone"));
        assertEquals("武林广场", saved.getString("street"));
        assertEquals("浙江省杭州市拱墅区", saved.getString("addressRegion"));
        // addressCode joins the province, city and district codes with commas, in that order.
        assertEquals("330000,330100,330105", saved.getString("addressCode"));
        // The latitude is stored as a string taken from the place picked on the map.
        assertEquals("30.2726", saved.getString("latitude"));
        assertEquals("2", saved.getString("type"));
        waitFor("the list", () -> screenText(list).contains("赵六     先生     13900003102"));
        assertTrue(screenText(list).contains("家\n武林广场\n"));
    }

    /** J31: the map's nearby places wait for a fix that succeeded; a failed first fix is not searched around. */
    @Test
    public void j31_mapAfterAFailedFix() throws Exception {
        // currentLocation is a static field, so a fix left by an earlier test is cleared first;
        // otherwise the map would search around it.
        Field fix = AMapUtil.class.getDeclaredField("currentLocation");
        fix.setAccessible(true);
        fix.set(null, null);
        // The property makes the location listener's first fix fail.
        System.setProperty("stub.location", "fail");
        try {
            Activity map = Robolectric.buildActivity(MapSearchActivity.class).setup().get();
            // startLocation returns once getLocation is non-null, so even the failed fix is
            // stored; the map must not search around it.
            startLocation(map);
            System.clearProperty("stub.location");
            // With the property cleared, a second start gives a fix that succeeds, and only then
            // may the nearby places appear.
            AMapUtil.startLocationListener(map);
            waitFor("nearby places", () -> screenText(map).contains("浙江展览馆"));
        } finally {
            // Cleared again in finally, so later tests get working fixes even when this one fails.
            System.clearProperty("stub.location");
        }
    }

    /** J31: an edit keeps the place; the form's own messages for empty or wrong fields, in the form's order. */
    @Test
    public void j31_editAndChecks() throws Exception {
        login("13900003111");
        addAddress("孙七", "2", "13900003111", "1", "1");
        Activity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        waitFor("the address", () -> screenText(list).contains("孙七"));
        ((RecyclerView) list.findViewById(R.id.rv_recycler)).getChildAt(0).findViewById(R.id.iv_image).performClick();
        AddressNewActivity form = Robolectric.buildActivity(AddressNewActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // An address passed in the intent turns the form into the edit form, with the stored
        // street shown.
        assertTrue(screenText(form).contains("修改收货地址"));
        assertTrue(screenText(form).contains("孙七的小区\n"));

        // ae_1 holds the name, ae_2 the phone and ae_3 the door number; each AddressEdit wraps the
        // EditText that save reads.
        EditText name = ((AddressEdit) form.findViewById(R.id.ae_1)).getEditText();
        EditText phone = ((AddressEdit) form.findViewById(R.id.ae_2)).getEditText();
        EditText door = ((AddressEdit) form.findViewById(R.id.ae_3)).getEditText();
        name.setText("");
        phone.setText("");
        door.setText("");
        // With all three empty, the name message comes first, so the name is checked before the
        // phone.
        save(form, "收货人必须得填");
        name.setText("孙七七");
        phone.setText("1390000");
        // A phone that is too short gets the format message; the empty phone on the next step gets
        // the required message instead.
        save(form, "手机号格式不正确");
        phone.setText("");
        save(form, "手机号必须得填");
        phone.setText("13900003112");
        // With name and phone valid, the empty door number is the next field reported.
        save(form, "地址详细信息必须得填");
        door.setText("8号楼");
        // The map was never opened during the edit, so the stored street and place are kept in the
        // save.
        form.findViewById(R.id.sb_click).performClick();
        waitFor("the save", () -> ShadowToast.showedCustomToast("地址修改成功", android.R.id.message));
        JSONObject saved = addresses().getJSONObject(0);
        assertEquals("孙七七", saved.getString("name"));
        assertEquals("8号楼", saved.getString("doorNumber"));
        assertEquals("孙七的小区", saved.getString("street"));
        waitFor("the list", () -> screenText(list).contains("孙七七     女士     13900003112"));

        // a new form: no sex chosen, then no place picked
        AddressNewActivity blank = Robolectric.buildActivity(AddressNewActivity.class).setup().get();
        ((AddressEdit) blank.findViewById(R.id.ae_1)).getEditText().setText("周八");
        // A new form with only a name reports the missing sex before the phone, so sex is checked
        // between the name and the phone.
        save(blank, "性别必须得选");
        blank.findViewById(R.id.rb_item1).performClick();
        ((AddressEdit) blank.findViewById(R.id.ae_2)).getEditText().setText("13900003113");
        // With sex and phone set but no place picked, the region message comes before the door
        // message.
        save(blank, "区域必须得选");
    }

    /** J31: a place search that fails (no network) keeps the places the map screen shows. */
    @Test
    public void j31_failedSearchKeepsThePlaces() throws Exception {
        Activity map = Robolectric.buildActivity(MapSearchActivity.class).setup().get();
        startLocation(map);
        waitFor("nearby places", () -> screenText(map).contains("浙江展览馆"));
        // offline runs the block with the network unavailable, so the keyword search fails.
        offline(() -> {
            ((EditText) map.findViewById(R.id.search)).setText("武林");
            // A failed search gives no sign to wait on, so the test waits a fixed second for it to
            // finish.
            long end = System.currentTimeMillis() + 1000;
            waitFor("the failed search", () -> System.currentTimeMillis() > end);
        });
        // The failed search must not clear the nearby places the list already showed.
        assertTrue(screenText(map).contains("浙江展览馆"));
    }

    /** J32: the region picker started from the form's city row: province, city and district, returned with their codes; the last full pick is the region saved. */
    @Test
    public void j32_regionPicker() throws Exception {
        login("13900003201");
        AddressNewActivity form = Robolectric.buildActivity(AddressNewActivity.class).setup().get();
        startLocation(form);
        form.findViewById(R.id.ae2_street).performClick();
        ShadowActivity.IntentForResult toMap = shadowOf(form).getNextStartedActivityForResult();
        Activity map = Robolectric.buildActivity(MapSearchActivity.class, toMap.intent).setup().get();
        // Which places come back depends on the fix, so the test waits for any row and reads the
        // first one's name on the next line.
        waitFor("nearby places", () -> ((RecyclerView) map.findViewById(R.id.rv_recycler)).getChildCount() > 0);
        String place = ((TextView) ((RecyclerView) map.findViewById(R.id.rv_recycler)).getChildAt(0).findViewById(R.id.tv_name1)).getText().toString();
        ((RecyclerView) map.findViewById(R.id.rv_recycler)).getChildAt(0).performClick();
        shadowOf(form).receiveResult(toMap.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        // backing out after the province only leaves the form as it was
        String before = screenText(form);
        // In the form, ae2_city opens the region picker AddressSelActivity.
        form.findViewById(R.id.ae2_city).performClick();
        ShadowActivity.IntentForResult toSel = shadowOf(form).getNextStartedActivityForResult();
        Activity partial = Robolectric.buildActivity(AddressSelActivity.class, toSel.intent).setup().get();
        // choose checks the offered provinces in order and confirms the named one; partial then
        // backs out through tv_left before picking a city.
        choose(partial, R.id.ae2_city, "上海市", "浙江省", "上海市");
        partial.findViewById(R.id.tv_left).performClick();
        shadowOf(form).receiveResult(toSel.intent, shadowOf(partial).getResultCode(), shadowOf(partial).getResultIntent());
        // The picker returned after only the province, so every line of the form must read as
        // before.
        assertEquals(before, screenText(form));

        form.findViewById(R.id.ae2_city).performClick();
        toSel = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(AddressSelActivity.class.getName(), toSel.intent.getComponent().getClassName());
        Activity sel = Robolectric.buildActivity(AddressSelActivity.class, toSel.intent).setup().get();
        // Inside the picker, ae2_city is the province row, ae2_street the city row and ae2_3 the
        // district row; the city row refuses until a province is chosen.
        sel.findViewById(R.id.ae2_street).performClick();
        waitFor("the order message", () -> ShadowToast.showedCustomToast("请先选择省", android.R.id.message));
        choose(sel, R.id.ae2_city, "浙江省", "浙江省", "上海市");
        choose(sel, R.id.ae2_street, "杭州市", "杭州市", "宁波市");
        choose(sel, R.id.ae2_3, "西湖区", "上城区", "拱墅区", "西湖区", "滨江区");
        // Confirming a district finishes the picker on its own, with no separate done button.
        assertTrue(sel.isFinishing());
        Intent result = shadowOf(sel).getResultIntent();
        // Each level comes back as a JSON string extra whose regCode is that level's code.
        assertEquals("330000", new JSONObject(result.getStringExtra("sheng_code")).getString("regCode"));
        assertEquals("330100", new JSONObject(result.getStringExtra("shi_code")).getString("regCode"));
        assertEquals("330106", new JSONObject(result.getStringExtra("qu_code")).getString("regCode"));

        shadowOf(form).receiveResult(toSel.intent, shadowOf(sel).getResultCode(), result);
        // The 所在城市 row joins the three picked names, and the street from the map stays in the row
        // above.
        assertTrue(screenText(form).contains("所在区域\n" + place + "\n所在城市\n浙江省杭州市西湖区\n"));
        ((AddressEdit) form.findViewById(R.id.ae_1)).getEditText().setText("吴九");
        form.findViewById(R.id.rb_item2).performClick();
        ((AddressEdit) form.findViewById(R.id.ae_2)).getEditText().setText("13900003201");
        ((AddressEdit) form.findViewById(R.id.ae_3)).getEditText().setText("1单元");
        form.findViewById(R.id.sb_click).performClick();
        waitFor("the save", () -> ShadowToast.showedCustomToast("地址添加成功", android.R.id.message));
        JSONObject saved = addresses().getJSONObject(0);
        assertEquals(place, saved.getString("street"));
        // A latitude other than "0" shows that the map's position went into the save along with
        // the region.
        assertTrue(!"0".equals(saved.getString("latitude")));
        assertEquals("浙江省杭州市西湖区", saved.getString("addressRegion"));
        // The three returned codes, comma-joined in the order province, city, district.
        assertEquals("330000,330100,330106", saved.getString("addressCode"));

        // an edit with the region picker alone: the region is saved, the street and position stay
        Activity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        waitFor("the address", () -> screenText(list).contains("吴九"));
        ((RecyclerView) list.findViewById(R.id.rv_recycler)).getChildAt(0).findViewById(R.id.iv_image).performClick();
        AddressNewActivity edit = Robolectric.buildActivity(AddressNewActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The edit form is changed through the region picker only, and nothing on the map.
        edit.findViewById(R.id.ae2_city).performClick();
        toSel = shadowOf(edit).getNextStartedActivityForResult();
        sel = Robolectric.buildActivity(AddressSelActivity.class, toSel.intent).setup().get();
        choose(sel, R.id.ae2_city, "上海市", "浙江省", "上海市");
        // Under that province the city list holds a single entry, which is then picked.
        choose(sel, R.id.ae2_street, "上海市", "上海市");
        choose(sel, R.id.ae2_3, "徐汇区", "黄浦区", "徐汇区");
        shadowOf(edit).receiveResult(toSel.intent, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        assertTrue(screenText(edit).contains("所在城市\n上海市上海市徐汇区\n"));
        edit.findViewById(R.id.sb_click).performClick();
        waitFor("the edit", () -> ShadowToast.showedCustomToast("地址修改成功", android.R.id.message));
        JSONObject edited = addresses().getJSONObject(0);
        assertEquals("上海市上海市徐汇区", edited.getString("addressRegion"));
        // The new region's three codes replace the old ones.
        assertEquals("310000,310100,310104", edited.getString("addressCode"));
        assertEquals(place, edited.getString("street"));
        // The street and the latitude saved earlier survive an edit that only changes the region.
        assertEquals(saved.getString("latitude"), edited.getString("latitude"));
    }

    /** J32: a new province drops the city picked under the old one. */
    @Test
    public void j32_newProvinceDropsTheCity() {
        // The picker is built without an intent and starts with nothing chosen.
        Activity sel = Robolectric.buildActivity(AddressSelActivity.class).setup().get();
        choose(sel, R.id.ae2_city, "浙江省", "浙江省", "上海市");
        choose(sel, R.id.ae2_street, "杭州市", "杭州市", "宁波市");
        // Choosing a province again, even after a city was picked, resets the city row.
        choose(sel, R.id.ae2_city, "上海市", "浙江省", "上海市");
        assertTrue(screenText(sel).contains("城市\n请选择\n"));
        sel.findViewById(R.id.ae2_3).performClick();
        // With the city cleared, the district row refuses with the city message.
        waitFor("the order message", () -> ShadowToast.showedCustomToast("请先选择市", android.R.id.message));
    }

    /** Opens the level's picker, checks the offered names and confirms the last one named. */
    private static void choose(Activity sel, int row, String pick, String... offered) {
        // The latest dialog is remembered, so the wait below only ends on a new one; a picker
        // still shown from an earlier step would not count.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        sel.findViewById(row).performClick();
        waitFor("the picker", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker picker = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        String[] names = picker.getDisplayedValues();
        // Offered names are compared in order as one comma-joined string, so a missing, extra or
        // reordered name fails.
        assertEquals(String.join(",", offered), String.join(",", names));
        // The picker's value is the index of the name in its displayed values, as indexOf finds
        // it.
        picker.setValue(java.util.Arrays.asList(names).indexOf(pick));
        // The positive button confirms the pick.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the confirmation posted before the row is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The confirmed name must now appear on its row, followed by a line break.
        assertTrue(screenText(sel).contains(pick + "\n"));
    }


    /**
     * Clicks save, waits for the given validation toast and checks that the form stayed open, so
     * an invalid form was not saved.
     */
    private static void save(Activity form, String message) {
        form.findViewById(R.id.sb_click).performClick();
        waitFor(message, () -> ShadowToast.showedCustomToast(message, android.R.id.message));
        assertTrue(!form.isFinishing());
    }

    /** The home screen starts the location stand-in when the app starts; the map screen uses that fix. */
    private static void startLocation(Activity activity) {
        // Starts the app's location listener and waits until a fix, successful or failed, is
        // stored.
        AMapUtil.startLocationListener(activity);
        waitFor("a location fix", () -> AMapUtil.getLocation() != null);
    }

    private static JSONArray addresses() {
        try {
            // blockingFirst waits for the server's reply, and string() reads the whole body before
            // the data array is parsed.
            String body = TokenService.getTokenApi(RuntimeEnvironment.getApplication()).addressInfo().blockingFirst().string();
            return new JSONObject(body).getJSONArray("data");
        } catch (Exception e) {
            // Any failure becomes an AssertionError, so callers need no throws clause and a failed
            // request fails the test.
            throw new AssertionError(e);
        }
    }

    private static void addAddress(String name, String sex, String phone, String type, String isDefault) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("sex", sex);
        map.put("phone", phone);
        // The door number is built from the type, for example type "2" gives 3号楼201室.
        map.put("doorNumber", "3号楼" + type + "01室");
        map.put("type", type);
        map.put("isDefault", isDefault);
        map.put("memberId", "0");
        // The street is the name plus 的小区, which the list and pick-mode assertions expect.
        map.put("street", name + "的小区");
        map.put("addressRegion", "浙江省杭州市西湖区");
        // The reply is read in full, so the address is stored before the caller opens any screen.
        TokenService.getTokenApi(RuntimeEnvironment.getApplication()).insertAddress(map).blockingFirst().string();
    }

    /** The phone's contacts (the system's contacts provider): contact 7 is 赵六 with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A query on the people authority returns one row, with _id taken from the URI's last
            // segment and a fixed display name.
            if ("contacts".equals(uri.getAuthority())) {
                MatrixCursor people = new MatrixCursor(new String[]{"_id", "display_name"});
                people.addRow(new Object[]{uri.getLastPathSegment(), "赵六"});
                return people;
            }
            // Any other authority is treated as the phone table: only the exact selection
            // contact_id=7 gets a number, and any other selection gets an empty cursor.
            MatrixCursor phones = new MatrixCursor(new String[]{"contact_id", "data1"});
            if ("contact_id=7".equals(selection)) phones.addRow(new Object[]{7, "13900003102"});
            return phones;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining provider methods store nothing and report no type, no insert and no
            // changed rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
