/*
 * Robolectric tests cover the device map tab and the two screens that give a device its place.
 * DeviceLocationActivity takes a point from a location fix, a map tap or a typed address, and its
 * forward button passes latitude, longitude, address and device id to UpdateDeviceAddrActivity,
 * which saves them. What was stored is read back from the backend through ChartTest.serverGet. The
 * device count and the marker assertions depend on which devices in the backend data have
 * coordinates.
 */
package com.galtevia.moniter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.galtevia.moniter.controller.activity.DeviceLocationActivity;
import com.galtevia.moniter.controller.activity.TabActivity;
import com.galtevia.moniter.controller.activity.UpdateDeviceAddrActivity;
import com.google.gson.JsonObject;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


/** The device map, and placing a device by fix, map tap or typed address. */
public class MapTest extends StandInTestBase {

    /**
     * The map is reached by clicking its tab on a freshly started TabActivity.
     */
    private TabActivity openMap() {
        TabActivity tabs = start(TabActivity.class, intentFor(TabActivity.class));
        click(tabs, R.id.tab_map);
        return tabs;
    }

    /**
     * Returns the BaiduMap held by the MapView with the given id, which the tests tap at a LatLng.
     */
    private static BaiduMap map(Activity activity, int id) {
        return ((MapView) activity.findViewById(id)).getMap();
    }

    /**
     * Returns the "obj" member of the backend's device record, so assertions see what was stored
     * rather than what a screen shows.
     */
    private JsonObject device(int deviceId) throws Exception {
        return ChartTest.serverGet("/device/get?deviceId=" + deviceId).getAsJsonObject("obj");
    }

    private DeviceLocationActivity locate(int deviceId) {
        // The device id is passed as an int extra, while the forwarded intent carries it as a
        // string.
        return start(DeviceLocationActivity.class, intentFor(DeviceLocationActivity.class).putExtra("deviceId", deviceId));
    }

    /** Forward opens the address screen; returns the intent it was started with. */
    private static Intent next(DeviceLocationActivity activity) {
        // The class check makes a refused forward fail here, because no activity was started and
        // the intent is null.
        click(activity, R.id.button_forward);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateDeviceAddrActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void mapCountsPlacedDevicesAndAMarkerTapShowsItsDevice() {
        login();
        TabActivity tabs = openMap();
        // devices 1, 2, 4 and the shared 7 have coordinates; device 3 has none
        waitFor("the device count", () -> "数量:4".equals(ChartTest.text(tabs, R.id.map_device_count)));
        assertEquals(View.GONE, tabs.findViewById(R.id.rl_device).getVisibility());
        // Before the tap the device card is GONE; a tap at 31.235, 121.48 falls on a marker and
        // shows the card with that device's name.
        map(tabs, R.id.all_device_map).performClick(new LatLng(31.235, 121.48));
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.rl_device).getVisibility());
        assertEquals("照明总闸", ChartTest.text(tabs, R.id.tv_device_name_ed));
    }

    @Test
    public void typedAddressPlacesTheDeviceWithItsCityAndTheMapShowsIt() throws Exception {
        login();
        TabActivity tabs = openMap();
        waitFor("the device count", () -> "数量:4".equals(ChartTest.text(tabs, R.id.map_device_count)));
        DeviceLocationActivity location = locate(3);
        ((EditText) location.findViewById(R.id.addr_input)).setText("杭州市上城区延安路1号");
        // Manual input geocodes the typed address; the label shows it once the answer returns.
        click(location, R.id.manual_input);
        waitFor("the geocoded address", () -> "杭州市上城区延安路1号".equals(ChartTest.text(location, R.id.location_addr)));

        UpdateDeviceAddrActivity update = start(UpdateDeviceAddrActivity.class, next(location));
        assertEquals("杭州市上城区延安路1号", ChartTest.text(update, R.id.device_addr_val));
        settle();
        click(update, R.id.device_addr_commit_btn);
        // Saving finishes the screen with RESULT_OK and the address in the "addr" extra.
        waitFor("the saved address", update::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        assertEquals("杭州市上城区延安路1号", shadowOf(update).getResultIntent().getStringExtra("addr"));

        JsonObject saved = device(3);
        // The stored record holds the city taken from the address and the geocoded point, with y
        // as latitude and x as longitude, each checked to within 1e-5.
        assertEquals("杭州", saved.get("city").getAsString());
        assertEquals(30.274085, saved.get("y").getAsDouble(), 1e-5);
        assertEquals(120.15507, saved.get("x").getAsDouble(), 1e-5);
        // the map tab loads again when it is shown again
        click(tabs, R.id.tab_home);
        // Leaving the map and coming back reloads it, and device 3, which now has coordinates,
        // raises the count from 4 to 5.
        click(tabs, R.id.tab_map);
        waitFor("the new count", () -> "数量:5".equals(ChartTest.text(tabs, R.id.map_device_count)));
    }

    @Test
    public void aFixOrAMapTapGivesThePointAndTheAddress() {
        login();
        // The "moniter.location" property supplies the fix as "latitude,longitude"; finally clears
        // it so that the map tap below and later tests see no fix.
        System.setProperty("moniter.location", "31.230416,121.473701");
        try {
            DeviceLocationActivity fixed = locate(3);
            waitFor("the address of the fix", () -> "上海市黄浦区人民大道200号".equals(ChartTest.text(fixed, R.id.location_addr)));
            Intent fromFix = next(fixed);
            assertEquals(31.230416, fromFix.getDoubleExtra("latitude", 0), 1e-6);
            assertEquals(121.473701, fromFix.getDoubleExtra("longitude", 0), 1e-6);
            // The forwarded deviceId is the string "3", though it was put in as an int.
            assertEquals("3", fromFix.getStringExtra("deviceId"));
        } finally {
            System.clearProperty("moniter.location");
        }

        DeviceLocationActivity tapped = locate(3);
        // With no fix the point comes from the map tap, and the forwarded latitude is the tapped
        // one.
        map(tapped, R.id.device_location).performClick(new LatLng(31.235, 121.48));
        waitFor("the address of the tap", () -> "上海市黄浦区南京东路100号".equals(ChartTest.text(tapped, R.id.location_addr)));
        Intent fromTap = next(tapped);
        assertEquals(31.235, fromTap.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals("上海市黄浦区南京东路100号", fromTap.getStringExtra("address"));
    }

    @Test
    public void noPlaceOrNoAddressIsRefused() {
        login();
        DeviceLocationActivity location = locate(3);
        // an unknown address changes nothing, and forward needs an address
        ((EditText) location.findViewById(R.id.addr_input)).setText("火星基地");
        // An address that does not geocode sets no address, so forward shows the choose-an-address
        // toast and starts nothing.
        click(location, R.id.manual_input);
        settle();
        click(location, R.id.button_forward);
        assertEquals("请选定具体的地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(location).getNextStartedActivity());

        // The address screen is started directly with an empty address so that its own
        // empty-address check is reached.
        Intent intent = intentFor(UpdateDeviceAddrActivity.class).putExtra("deviceId", "3")
                .putExtra("latitude", 30.274085).putExtra("longitude", 120.15507).putExtra("address", "");
        // a locale that writes a decimal comma reads the point all the same
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma. The default is restored in finally
        // before the click, so only the screen's startup runs under it.
        Locale.setDefault(Locale.GERMANY);
        UpdateDeviceAddrActivity update;
        try {
            update = start(UpdateDeviceAddrActivity.class, intent);
        } finally {
            Locale.setDefault(locale);
        }
        click(update, R.id.device_addr_commit_btn);
        assertEquals("设备地址不能为空", ShadowToast.getTextOfLatestToast());
        // With an empty address the screen stays open.
        assertEquals(false, update.isFinishing());
    }
}
