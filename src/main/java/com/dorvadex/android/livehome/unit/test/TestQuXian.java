/*
 * Exercises the expert-curve calls of ExpertCurve against one fixed box id: it creates a 24-hour
 * curve, changes one hourly point, renames the curve, deletes it and lists the box's DIY curves.
 * Each test builds its input, calls one ExpertCurve method and logs the result, and the update,
 * rename and delete tests also assert a true result. The tests share the mode_id field, but JUnit
 * 3 runs each test method on a fresh instance. So only testAdd's own body sees the id it gets
 * back, and the other tests use the initial value.
 */
package com.dorvadex.android.livehome.unit.test;

import android.os.Environment;
import android.test.AndroidTestCase;
import android.util.Log;

import com.valtabex.saoss.temperature.vo.ExpertMode;
import com.valtabex.saoss.temperature.vo.SmartDayTemperatureVo;
import com.dorvadex.android.livehome.poss.ExpertCurve;

import java.util.ArrayList;

import junit.framework.AssertionFailedError;

import poss.client.api.SIT;

public class TestQuXian extends AndroidTestCase {
    private static final String TAG = "TestQuXian";
    private String mode_id = "1418088944000"; // 曲线id
    private static final String BOXID = "CMD-W01-H-R0020000029";// 引力波id
    String path = Environment.getExternalStorageDirectory() + "/smarthome";
    ExpertCurve expertCurve = ExpertCurve.getInstance(BOXID, path);

    /**
     * 添加曲线
     */
    public void testAdd() {
        // Builds 24 hourly points. Temperatures cycle from 18 to 27 (18 + i % 10, so i = 9 gives
        // 27 and i = 10 wraps back to 18). Humidities cycle from 30 to 70 in steps of 5 (5 * (6 +
        // i % 9), so i = 8 gives 70).
        ArrayList<Double> temperatures = new ArrayList<Double>();
        for (int i = 0; i < 24; i++) {
            temperatures.add((double)(18 + i % 10));
        }
        ArrayList<Double> humidities = new ArrayList<Double>();
        for (int i = 0; i < 24; i++) {
            humidities.add((double)(5 * (6 + i % 9)));
        }
        try {
            mode_id = expertCurve.addSmarboxMode(BOXID, "DIY_1", temperatures,
                    humidities);
            // A null or empty id counts as failure. Any thrown error is only printed, so this test
            // cannot fail.
            if (mode_id != null && !"".equals(mode_id)) {
                Log.i(TAG, "曲线保存成功:" + mode_id);
            } else {
                Log.i(TAG, "曲线保存失败:" + mode_id);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改曲线时间点
     */
    public void testUpdate() {
        // Changes the 01:00:00 point of the curve named by mode_id to a temperature of 17 and a
        // humidity of 88, with both sent as strings.
        SmartDayTemperatureVo sdt = new SmartDayTemperatureVo();
        sdt.setExpert_mode_id(mode_id);
        sdt.setPro_id(BOXID);
        sdt.setHumidity("88");
        sdt.setTemperature("17");
        sdt.setSmart_time("01:00:00");
        boolean flag;
        try {
            flag = expertCurve.updateDayCurve(sdt);
            assertEquals(true, flag);
            if (flag) {
                Log.i(TAG, "修改曲线成功");
            } else {
                Log.i(TAG, "修改曲线失败");
            }
        } catch (Throwable e) {
            // Assertion failures are rethrown so that JUnit still reports them. Other errors are
            // only printed, and the test then passes.
            if (e instanceof AssertionFailedError) {
                throw (AssertionFailedError) e;
            }
            e.printStackTrace();
        }
    }

    /**
     * 修改曲线名字
     */
    public void testReName() {
        try {
            boolean flag = expertCurve.updateModeName(mode_id, "DIY_Update",
                    BOXID);
            assertEquals(true, flag);
            if (flag) {
                Log.i(TAG, "修改名称成功");
            } else {
                Log.i(TAG, "修改名称失败");
            }
        } catch (Throwable e) {
            if (e instanceof AssertionFailedError) {
                throw (AssertionFailedError) e;
            }
            e.printStackTrace();
        }
    }

    /**
     * 删除曲线
     */
    public void testDelete() {
        try {
            // The call and its assertion share one try, so a thrown error skips the assertion and
            // is only printed.
            assertEquals(true, expertCurve.deleteMode(mode_id));
        } catch (Throwable e) {
            if (e instanceof AssertionFailedError) {
                throw (AssertionFailedError) e;
            }
            e.printStackTrace();
        }
    }

    /**
     * 查询所要的曲线
     */
    public void searchAll() {
        // 设置portal路径
        String url = "http://203.0.113.10:6819/PortalServer/Server";
        // JUnit 3 does not run this method on its own because its name lacks the test prefix. The
        // portal address is set before any remote call so that the calls below use it.
        SIT.getInstance().setRealPortalURL(url);

        ExpertCurve call = ExpertCurve.getInstance(BOXID, path);
        // 保存时间点
        SmartDayTemperatureVo dayCurve = new SmartDayTemperatureVo();
        // Uses a fixed curve id rather than the mode_id field.
        dayCurve.setExpert_mode_id("1418088944000");
        dayCurve.setPro_id(BOXID);
        dayCurve.setSmart_time("02:00:00");
        dayCurve.setHumidity("24.0");
        dayCurve.setTemperature("24.0");

        try {
            call.updateDayCurve(dayCurve);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            ArrayList<ExpertMode> expers = call.getDIYSmartBoxModeAndCurve(
                    path, BOXID);

            // temps and hui are not cleared between modes, so each log line repeats the rows of
            // every mode logged before it.
            String temps = "";
            String hui = "";
            for (ExpertMode exper : expers) {
                ArrayList<SmartDayTemperatureVo> list = exper.getList();
                for (SmartDayTemperatureVo s : list) {
                    temps += s.getTemperature() + ",";
                    hui += s.getHumidity() + ",";
                }
                temps += "\n";
                hui += "\n";
                Log.i(TAG,
                        "mode_id:" + exper.getExpert_mode_id() + ",mode_name"
                                + exper.getExpert_mode_name() + ",pro_id:"
                                + exper.getPro_id() + "\n temps:" + temps
                                + "hui:" + hui);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
