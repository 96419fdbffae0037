/*
 * Checks the address list and address form screens against the test backend for user 13800000001,
 * whose seed holds two addresses. The list is opened either from the my-account menu or the way
 * checkout opens it, and the form is started from the list and waited on until its area pickers
 * have loaded. Each test acts only through the views, then reads the backend's address records to
 * check what was saved, made default or deleted.
 */
package com.pelsanix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelsanix.BackendTest;
import com.pelsanix.model.AreasModel;
import com.pelsanix.model.UserAddressModel;
import com.pelsanix.weiwei.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shop.backend.ShopBackend;

public class AddressesTest extends BackendTest {

	/** The address list as the my-account menu opens it (request 13), for a logged-in user. */
	private AddressListActivity openFromMenu() {
		// Request 13 is the one the my-account menu uses for the list; the list's reply is awaited
		// until both seeded rows show.
		loginAs("13800000001");
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		MyWeiweiActivity my = openTab(main, 3, MyWeiweiActivity.class);
		my.findViewById(R.id.address_manage).performClick();
		ShadowActivity.IntentForResult started = shadowOf(my).getNextStartedActivityForResult();
		assertEquals(13, started.requestCode);
		assertEquals(AddressListActivity.class.getName(), started.intent.getComponent().getClassName());
		AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, started.intent).setup().get();
		waitUntil(() -> rows(list) == 2);
		return list;
	}

	private static int rows(Activity list) {
		ListView view = (ListView) list.findViewById(R.id.address_list);
		// -1 for a list with no adapter or not visible, so a wait for a row count never matches a
		// list still loading or hidden.
		return view.getAdapter() == null || view.getVisibility() != View.VISIBLE ? -1 : view.getAdapter().getCount();
	}

	/** The row view of an address as the list shows it. */
	private static View row(Activity list, int position) {
		ListView view = (ListView) list.findViewById(R.id.address_list);
		// A null convertView makes the adapter build a fresh row, whose tag holds that row's
		// UserAddressModel.
		return view.getAdapter().getView(position, null, view);
	}

	private static List<JsonObject> addresses() {
		// Index 2 is the address a test adds after the two seeded ones.
		return backend.where("address", "loginId", "13800000001");
	}

	@Test
	public void fromTheMenuItListsSetsTheDefaultAndDeletes() throws Exception {
		AddressListActivity list = openFromMenu();
		View second = row(list, 1);
		assertEquals("张小明", ((TextView) second.findViewById(R.id.name_txt)).getText().toString());
		assertEquals("苏州市", ((TextView) second.findViewById(R.id.district_txt)).getText().toString());
		assertEquals("0512-65550000", ((TextView) second.findViewById(R.id.phone_txt)).getText().toString());

		// make the second the default: the server moves the flag and the list reloads
		second.findViewById(R.id.ll_setaddress_default).performClick();
		// Setting the default reloads the list, so the wait reads the new rows' tags rather than
		// the tapped row.
		waitUntil(() -> rows(list) == 2 && ((UserAddressModel) row(list, 1).getTag()).isDefaultConsignee()
				&& !((UserAddressModel) row(list, 0).getTag()).isDefaultConsignee());
		assertFalse(addresses().get(0).get("defaultConsignee").getAsBoolean());
		assertTrue(addresses().get(1).get("defaultConsignee").getAsBoolean());

		// delete the first after the confirm dialog
		row(list, 0).findViewById(R.id.adress_del).performClick();
		// Only the confirm dialog's positive button sends the delete.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> rows(list) == 1);
		assertEquals(1, addresses().size());
		assertEquals("张小明", ((UserAddressModel) row(list, 0).getTag()).getConsigneeName());

		// outside checkout, leaving returns nothing
		list.findViewById(R.id.title_left_bt).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
	}

	@Test
	public void fromCheckoutItReturnsTheTappedAddressOrOnBackTheDefault() throws Exception {
		loginAs("13800000001");
		AddressListActivity list = openFromCheckout();
		// In checkout mode a tap on position 1 returns that address and finishes the list.
		shadowOf((ListView) list.findViewById(R.id.address_list)).performItemClick(1);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// The address comes back as a serializable extra named address.
		UserAddressModel picked = (UserAddressModel) shadowOf(list).getResultIntent().getSerializableExtra("address");
		assertEquals(2, picked.getConsigneeId());
		assertEquals("张小明 13900000002 江苏省苏州市人民路88号", picked.getConsigneeName() + " " + picked.getMobile() + " "
				+ picked.getProvince() + picked.getCity() + picked.getAddress());

		// A fresh list opened the same way, left with the back key instead of a tap.
		AddressListActivity back = openFromCheckout();
		back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(back).getResultCode());
		// Back returns the default address, consignee 1 in the seed.
		assertEquals(1, ((UserAddressModel) shadowOf(back).getResultIntent().getSerializableExtra("address")).getConsigneeId());
	}

	/** The list as checkout will open it: the intent it sends, with its flag. */
	private static AddressListActivity openFromCheckout() {
		// oprateFlag set to CheckOrderActivity is what puts the list into pick-and-return mode.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class)
				.putExtra("oprateFlag", "CheckOrderActivity");
		AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
		waitUntil(() -> rows(list) == 2);
		return list;
	}

	/** The address form as the list starts it (request 14), once its three spinners are filled. */
	private AddressManageActivity openForm(AddressListActivity list, View button) {
		button.performClick();
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		// Request 14 is used both for adding from the title button and for editing from a row.
		assertEquals(14, started.requestCode);
		AddressManageActivity form = Robolectric.buildActivity(AddressManageActivity.class, started.intent).setup().get();
		waitUntil(() -> filled(form, R.id.address_spinner));
		return form;
	}

	private static boolean filled(Activity form, int spinner) {
		Spinner s = (Spinner) form.findViewById(spinner);
		// A missing adapter or one with no items counts as unfilled, so waits can tell an emptied
		// picker from a loaded one.
		return s != null && s.getAdapter() != null && s.getAdapter().getCount() > 0;
	}

	private static String selected(Activity form, int spinner) {
		// Spinner items are AreasModel entries, so the selected item's name is the area shown.
		return ((AreasModel) ((Spinner) form.findViewById(spinner)).getSelectedItem()).getName();
	}

	@Test
	public void formAddsWithTheCascadingPickersThenEditsAndDeletes() throws Exception {
		AddressListActivity list = openFromMenu();
		AddressManageActivity form = openForm(list, list.findViewById(R.id.title_right_bt));
		assertEquals("上海", selected(form, R.id.province_spinner));
		assertEquals("浦东新区", selected(form, R.id.address_spinner));

		// 江苏省 → its cities → 苏州市 → its zones
		((Spinner) form.findViewById(R.id.province_spinner)).setSelection(1);
		// Choosing a province reloads its districts, which in turn reload their zones; both are
		// awaited.
		waitUntil(() -> "南京市".equals(selected(form, R.id.district_spinner)) && "玄武区".equals(selected(form, R.id.address_spinner)));
		((Spinner) form.findViewById(R.id.district_spinner)).setSelection(1);
		// Position 1 of 江苏省's districts is 苏州市, whose first zone is 姑苏区.
		waitUntil(() -> "姑苏区".equals(selected(form, R.id.address_spinner)));
		((Spinner) form.findViewById(R.id.address_spinner)).setSelection(1);
		((TextView) form.findViewById(R.id.receiver_name_txt)).setText("王五");
		((TextView) form.findViewById(R.id.address_txt)).setText("东吴北路1号");
		((TextView) form.findViewById(R.id.mobilephone_txt)).setText("13700000003");
		((CheckBox) form.findViewById(R.id.default_btn)).setChecked(true);
		// A valid form finishes with RESULT_OK once the backend has stored the address.
		form.findViewById(R.id.next_btn).performClick();
		waitUntil(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		JsonObject added = addresses().get(2);
		// Province and city are saved as names; zone and areaLocationId both hold 320506, the zone
		// picked at position 1, and areaId holds 3205.
		assertEquals("江苏省/苏州市/320506/3205/320506", added.get("province").getAsString() + "/" + added.get("city").getAsString()
				+ "/" + added.get("zone").getAsString() + "/" + added.get("areaId").getAsString() + "/"
				+ added.get("areaLocationId").getAsString());
		assertTrue(added.get("defaultConsignee").getAsBoolean());
		// The new default takes the flag from the first seeded address.
		assertFalse(addresses().get(0).get("defaultConsignee").getAsBoolean());

		// the list reloads on the form's result
		shadowOf(list).receiveResult(form.getIntent(), Activity.RESULT_OK, null);
		waitUntil(() -> rows(list) == 3);

		// editing restores the saved pickers and saves the change
		AddressManageActivity edit = openForm(list, row(list, 2).findViewById(R.id.modify_btn));
		// The saved zone is restored after the cascade reloads, so 吴中区 is awaited before the other
		// pickers are read.
		waitUntil(() -> "吴中区".equals(selected(edit, R.id.address_spinner)));
		assertEquals("江苏省", selected(edit, R.id.province_spinner));
		assertEquals("苏州市", selected(edit, R.id.district_spinner));
		assertEquals("王五", ((TextView) edit.findViewById(R.id.receiver_name_txt)).getText().toString());
		((TextView) edit.findViewById(R.id.address_txt)).setText("东吴北路2号");
		edit.findViewById(R.id.next_btn).performClick();
		waitUntil(edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals("东吴北路2号", addresses().get(2).get("address").getAsString());
		// An address-only edit leaves the zone as saved.
		assertEquals("320506", addresses().get(2).get("zone").getAsString());

		// and the form deletes after its confirm dialog
		AddressManageActivity delete = openForm(list, row(list, 1).findViewById(R.id.modify_btn));
		delete.findViewById(R.id.title_right_bt).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(delete::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
		assertEquals(2, addresses().size());
		// Row 1 was consignee 2, so its record is gone.
		assertNull(backend.find("address", "consigneeId", 2));
	}

	@Test
	public void formRefusesAnEmptyConsigneeAndABadPhone() throws Exception {
		AddressListActivity list = openFromMenu();
		AddressManageActivity form = openForm(list, list.findViewById(R.id.title_right_bt));
		((TextView) form.findViewById(R.id.address_txt)).setText("东吴北路1号");
		((TextView) form.findViewById(R.id.mobilephone_txt)).setText("1370000");
		form.findViewById(R.id.next_btn).performClick();
		// Validation shows its dialog at once, so the message is read without waiting.
		assertEquals(form.getString(R.string.msg_usser_name_empty), message());
		((TextView) form.findViewById(R.id.receiver_name_txt)).setText("王五");
		form.findViewById(R.id.next_btn).performClick();
		// With a name given, the seven-digit mobile is refused with prompt_no.
		assertEquals(form.getString(R.string.prompt_no), message());
		assertFalse(form.isFinishing());
		assertEquals(2, addresses().size());
	}

	@Test
	public void formEmptiesThePickersOfAnAreaWithNothingUnderItAndAsksForTheArea() throws Exception {
		// The copy keeps every other field of district 3201, so 南通市 lists under the same province,
		// with no zones under id 3206.
		JsonObject nantong = backend.find("district", "id", 3201).deepCopy();
		nantong.addProperty("id", 3206);
		nantong.addProperty("name", "南通市");
		backend.all("district").add(nantong);
		// 浙江省 is a copy of province 32 under id 33, with no districts pointing at it.
		JsonObject zhejiang = backend.find("province", "id", "32").deepCopy();
		zhejiang.addProperty("id", "33");
		zhejiang.addProperty("name", "浙江省");
		backend.all("province").add(zhejiang);
		AddressListActivity list = openFromMenu();
		AddressManageActivity form = openForm(list, list.findViewById(R.id.title_right_bt));
		// a province without districts, then a district without zones
		((Spinner) form.findViewById(R.id.province_spinner)).setSelection(2);
		// Position 2 is 浙江省, added after the two seeded provinces; having no districts empties
		// both lower pickers.
		waitUntil(() -> !filled(form, R.id.district_spinner) && !filled(form, R.id.address_spinner));
		((Spinner) form.findViewById(R.id.province_spinner)).setSelection(1);
		// Back on 江苏省, both lower pickers load again.
		waitUntil(() -> filled(form, R.id.address_spinner) && "玄武区".equals(selected(form, R.id.address_spinner)));
		((Spinner) form.findViewById(R.id.district_spinner)).setSelection(2);
		// Position 2 of 江苏省's districts is the added 南通市, whose zone picker stays empty.
		waitUntil(() -> !filled(form, R.id.address_spinner));
		((TextView) form.findViewById(R.id.receiver_name_txt)).setText("王五");
		((TextView) form.findViewById(R.id.address_txt)).setText("南大街1号");
		((TextView) form.findViewById(R.id.mobilephone_txt)).setText("13700000003");
		form.findViewById(R.id.next_btn).performClick();
		// With no zone picked the submit asks for the area and nothing is stored.
		assertEquals(form.getString(R.string.prompt_address_area), message());
		assertEquals(2, addresses().size());
	}

	@Test
	public void formWhoseProvincesFailedToLoadAsksForTheAreaOnSubmit() throws Exception {
		AddressListActivity list = openFromMenu();
		list.findViewById(R.id.title_right_bt).performClick();
		// The form's intent is taken before the backend stops, so only the form's own province
		// request fails.
		Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
		ShopBackend.stop();
		try {
			AddressManageActivity form = Robolectric.buildActivity(AddressManageActivity.class, started).setup().get();
			String failed = form.getString(R.string.msg_communication_failed);
			waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
			form.findViewById(R.id.next_btn).performClick();
			// With no provinces loaded there is no area to submit, so the same area prompt
			// appears.
			assertEquals(form.getString(R.string.prompt_address_area), message());
			assertFalse(form.isFinishing());
		} finally {
			// Restarted in finally so later tests have a backend even if an assertion here fails.
			backend = ShopBackend.start();
		}
	}

	private static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Reads the latest alert dialog's message view directly; each call comes right after a
		// submit that shows one.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}
}
