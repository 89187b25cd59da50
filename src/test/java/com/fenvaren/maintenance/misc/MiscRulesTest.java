/*
 * Checks the helpers used by the maintenance screens against fixed inputs, with one test per
 * helper group. The groups are CameraUtil's intents and FileProvider URI, InterceptUtils on two
 * device-record forms and on code shapes, TimeUtils and VersionManagementUtil, NameLengthFilter
 * inside an EditText, BrightnessUtil between system setting and window, SecretKeyUtils with
 * AgreementUtils frames, and SPConfig with PushDb storage. Each assertion pins an exact output, so
 * any change in format shows up here.
 */
package com.fenvaren.maintenance.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.InputFilter;
import android.widget.EditText;

import com.fenvaren.maintenance.config.SPConfig;
import com.fenvaren.maintenance.db.PushDb;
import com.fenvaren.maintenance.modle.User;
import com.fenvaren.maintenance.utils.BrightnessUtil;
import com.fenvaren.maintenance.utils.CameraUtil;
import com.fenvaren.maintenance.utils.InterceptUtils;
import com.fenvaren.maintenance.utils.NameLengthFilter;
import com.fenvaren.maintenance.utils.SecretKeyUtils;
import com.fenvaren.maintenance.utils.TimeUtils;
import com.fenvaren.maintenance.utils.VersionManagementUtil;
import com.fenvaren.maintenance.utils.bluetooth.AgreementUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

/** The helpers offered to the maintenance screens: each result follows from the caller's input. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MiscRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cameraUtilOpensTheGalleryAndTheCameraWithAFileProviderUri() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity screen = shadowOf(activity);
        // With storage removed, selectLocationPhoto starts nothing and only toasts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        CameraUtil.selectLocationPhoto(activity, 1);
        assertNull(screen.getNextStartedActivity());
        assertEquals("sd卡不存在!", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the storage root is new for every Robolectric test, fixed on a phone
        CameraUtil.mPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera";
        CameraUtil.selectLocationPhoto(activity, 1);
        // The gallery pick uses ACTION_PICK on external images with the caller's request code.
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(1, pick.requestCode);

        CameraUtil.takePhoto(activity, 2);
        ShadowActivity.IntentForResult shot = screen.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertEquals(2, shot.requestCode);
        // The photo name is 32 lowercase hex digits plus ".jpg".
        assertTrue(CameraUtil.photoName, CameraUtil.photoName.matches("[0-9a-f]{32}\\.jpg"));
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.project.visitor.fileProvider", output.getAuthority());
        // the provider hands the camera the very file the caller reads afterwards
        Files.write(new File(CameraUtil.getPhotoFilePath()).toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        // The provider reports the photo name and a size of 4, the length of the bytes just
        // written.
        try (Cursor file = activity.getContentResolver().query(output, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(CameraUtil.photoName, file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(4, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }

        CameraUtil.openSysCamera(activity, 3);
        Intent camera = screen.getNextStartedActivityForResult().intent;
        // openSysCamera hands the camera the same URI as takePhoto did.
        assertEquals(output, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void interceptUtilsReadsBothDeviceRecordForms() {
        // Comma form: leading tag, then serial, ICCID, date, ROM, MCU, APK, APK number, type name
        // and type id; getApkVersion and getVersion join several of these fields.
        String lzmh = "lzmh,SN0001,89860012345678901234,20240315,ROM1.2,MCU3.4,APK5.6,56,V7门口机,1";
        assertEquals("SN0001", InterceptUtils.getDevCode(lzmh));
        assertEquals("89860012345678901234", InterceptUtils.getIccid(lzmh));
        assertEquals("20240315", InterceptUtils.getDate(lzmh));
        assertEquals("ROM1.2", InterceptUtils.getRomVersion(lzmh));
        assertEquals("MCU3.4", InterceptUtils.getMcuVersion(lzmh));
        assertEquals("APK5.6 版本号:56", InterceptUtils.getApkVersion(lzmh));
        assertEquals("MCU:MCU3.4,ROM:ROM1.2,APK:APK5.6,56", InterceptUtils.getVersion(lzmh));
        assertEquals("V7门口机", InterceptUtils.getDevType(lzmh));
        assertEquals(1, InterceptUtils.getDevTypeId(lzmh));

        // Parameter form: "&@&" separates fields and "#@#" separates the three versions;
        // getDevCode gives "" for it.
        String param = "dev_parameter:SN0002&@&ROM2#@#MCU2#@#APK2&@&89860000000000000002&@&20240316";
        assertEquals("SN0002", InterceptUtils.getSerialNumber(param));
        assertEquals("89860000000000000002", InterceptUtils.getIccid(param));
        assertEquals("ROM2", InterceptUtils.getRomVersion(param));
        assertEquals("MCU2", InterceptUtils.getMcuVersion(param));
        assertEquals("APK2", InterceptUtils.getApkVersion(param));
        assertEquals("APK2", InterceptUtils.getVersion(param));
        assertEquals("20240316", InterceptUtils.getDate(param));
        assertEquals("", InterceptUtils.getDevCode(param));

        assertEquals(InterceptUtils.DEVICE_CODE, InterceptUtils.getDevCodeType(lzmh));
        // The samples show the code shapes: "B" plus 13 digits, "MB" plus 14, 20 digits starting
        // 8986, and "S" plus 21; an "A" prefix and an empty string give -1.
        assertEquals(InterceptUtils.BIG_PACKAGE_CODE, InterceptUtils.getDevCodeType("B2024031500001"));
        assertEquals(-1, InterceptUtils.getDevCodeType("A2024031500001"));
        assertEquals(InterceptUtils.MAIN_BOARD_CODE, InterceptUtils.getDevCodeType("MB20240315000001"));
        assertEquals(InterceptUtils.ICCID_CODE, InterceptUtils.getDevCodeType("89860012345678901234"));
        assertEquals(InterceptUtils.COVER_BACK_CODE, InterceptUtils.getDevCodeType("S202403150000000000001"));
        assertEquals(-1, InterceptUtils.getDevCodeType(""));
        // A bare type is accepted, but a prefixed one is not.
        assertTrue(InterceptUtils.isDevType("V7"));
        assertFalse(InterceptUtils.isDevType("LZMH_V7"));
    }

    @Test
    public void timeAndVersionRules() throws Exception {
        Calendar tuesday = Calendar.getInstance();
        // clear zeroes every field that set does not touch, milliseconds included, so the output
        // is fixed.
        tuesday.clear();
        tuesday.set(2024, Calendar.MARCH, 5, 9, 7, 6);
        // seconds, minutes, hours, day, month, day of week (Sunday 01), year
        assertEquals("06070905030324", TimeUtils.time(tuesday.getTimeInMillis()));
        // True only when the first time is strictly later; equal times give false.
        assertTrue(TimeUtils.DateCompare("10:00", "09:30"));
        assertFalse(TimeUtils.DateCompare("09:30", "10:00"));
        assertFalse(TimeUtils.DateCompare("09:30", "09:30"));
        // An empty pattern gives ""; with true, a year pattern is followed by a space and the
        // weekday.
        assertEquals("", TimeUtils.getNowTime("", true));
        assertTrue(TimeUtils.getNowTime("yyyy", true).matches("\\d{4} 星期[天一二三四五六]"));

        // 1: the first is the same or newer, -1: it is older
        assertEquals(1, VersionManagementUtil.compareVersion("1.2.10", "1.2.9"));
        // A version that is a prefix of the other counts as older, while "2.9.0" against "2.9"
        // counts as the same, giving 1.
        assertEquals(-1, VersionManagementUtil.compareVersion("1.2", "1.2.1"));
        assertEquals(1, VersionManagementUtil.compareVersion("2.9.0", "2.9"));
        assertEquals(1, VersionManagementUtil.compareVersion("3.0", "3.0"));
        // An empty first version gives -1, and a null second one gives 1.
        assertEquals(-1, VersionManagementUtil.getInstance().VersionComparison("", "1.0"));
        assertEquals(1, VersionManagementUtil.getInstance().VersionComparison("1.0", null));
    }

    @Test
    public void nameLengthFilterLimitsChineseCharactersAndTotalLength() {
        EditText name = new EditText(app);
        // Traced below: "李" would be a third Chinese character and is refused, "abcd" brings the
        // total to 6 and fits, and "e" would make 7 and is refused.
        name.setFilters(new InputFilter[]{new NameLengthFilter(6, 2)});
        name.setText("张三");
        name.append("李");
        assertEquals("张三", name.getText().toString());
        name.append("abcd");
        name.append("e");
        assertEquals("张三abcd", name.getText().toString());
        // the selection being typed over no longer counts
        name.getText().replace(0, name.length(), "王五");
        assertEquals("王五", name.getText().toString());
        // An insertion at the end is checked against the new text "王五", so "ab" fits.
        name.getText().replace(2, 2, "ab");
        assertEquals("王五ab", name.getText().toString());
    }

    @Test
    public void brightnessGoesBetweenSystemSettingAndWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 0.5 gives 127 (0.5 × 255 = 127.5, truncated), reads back as 127/255, and becomes the
        // window's 0.5.
        BrightnessUtil.setScreenBrightness(activity, 0.5f);
        assertEquals(127, BrightnessUtil.getScreenBrightness(activity));
        assertEquals(127 / 255f, BrightnessUtil.getCurrentBrightness(activity), 1e-6);
        assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0);
        // A value above 1 clamps to 255.
        BrightnessUtil.setScreenBrightness(activity, 3f);
        assertEquals(255, BrightnessUtil.getScreenBrightness(activity));
        ContentResolver settings = activity.getContentResolver();
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // In automatic mode the current brightness reads -1.
        assertEquals(-1, BrightnessUtil.getCurrentBrightness(activity), 0);
        BrightnessUtil.setAppScreenBrightness(activity, 51);
        // 51 on the 0–255 scale becomes 51/255 = 0.2 for the window.
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
    }

    @Test
    public void doorKeyAndOpenFramesFollowFromTheMac() {
        // A leading 00 or C0 gives the same key; an empty MAC gives "".
        assertEquals("1721", SecretKeyUtils.getSecretKeyByMac("00:15:83:1B:35:01"));
        assertEquals("1721", SecretKeyUtils.getSecretKeyByMac("C0:15:83:1B:35:01"));
        assertEquals("0001", SecretKeyUtils.getSecretKeyByMac("00:00:00:00:00:01"));
        assertEquals("", SecretKeyUtils.getSecretKeyByMac(""));
        // Each digit becomes one byte; null gives four zero bytes.
        byte[] key = SecretKeyUtils.StringTurnByte("1721");
        assertArrayEquals(new byte[]{1, 7, 2, 1}, key);
        assertArrayEquals(new byte[4], SecretKeyUtils.StringTurnByte(null));

        // the MAC goes in as 11 hex digits: the 12-digit address without its first digit
        assertArrayEquals(new byte[]{(byte) 0xBD, 0x0B, 0x41, 1, 7, 2, 1, 0x00, 0x15, (byte) 0x83, 0x1B, 0x35, 0x01, (byte) 0xFD},
                new AgreementUtils().getDepBleOpenDoorBytes("015831B3501", key));
        assertArrayEquals(new byte[]{(byte) 0xBD, 0x15, 0x40, 0, 0, 0, 0, 0x0A, 0x0A, 0x0A, 0x0A, 0x01, 1, 7, 2, 1,
                        0x00, 0x15, (byte) 0x83, 0x1B, 0x35, 0x01, 0x01, 0x30},
                AgreementUtils.j_onekeyopendoor((byte) 0x01, "015831B3501", key));
        // Sums the first 3 bytes, 0xBD + 0x0B + 0x41 = 0x109, and keeps the low byte 9; 0x7F is
        // left out.
        assertEquals(9, AgreementUtils.calculaterchecksum(new byte[]{(byte) 0xBD, 0x0B, 0x41, 0x7F}, 3));
        // Hex parsing accepts either case, and an empty string gives null.
        assertArrayEquals(new byte[]{(byte) 0xBD, 0x0B}, AgreementUtils.hexStrToBytes("bd0B"));
        assertNull(AgreementUtils.hexStrToBytes(""));
    }

    @Test
    public void spConfigAndPushDbKeepWhatTheCallerStored() {
        // The verify code sits at the top level and the privileges inside the nested user object.
        User user = new Gson().fromJson("{\"verifyCode\":\"c0ffee\",\"user\":{\"privStrs\":\"101,102\"}}", User.class);
        SPConfig.setUserDb(app, user);
        assertEquals("c0ffee", SPConfig.getVerifyCode(app));
        // wrapped in commas so that a check for ",101," matches whole privileges only
        assertEquals(",101,102,", SPConfig.getKeyPrivstrs(app));
        SPConfig.setKeyLinkMac(app, "C0:15:83:1B:35:01");
        // A stored MAC beginning C0 reads back beginning 00.
        assertEquals("00:15:83:1B:35:01", SPConfig.getKeyLinkMac(app));
        SPConfig.ClearAll(app);
        // After ClearAll the verify code reads back as "".
        assertEquals("", SPConfig.getVerifyCode(app));

        PushDb.setPushComId(app, "SN0001", "801");
        assertEquals("801", PushDb.getPushComId(app, "SN0001"));
        // Values are kept per serial, and a serial never stored gives "-1".
        assertEquals("-1", PushDb.getPushComId(app, "SN0002"));
    }
}
