/*
 * Tests two rules of the catch-up screens directly, with no screen launched: the state that
 * ProListAdapter tags on each programme card, and how LookBackPlayVideoManageImpl finds a
 * programme and its neighbours within one day. Both tests parse the same three-programme day from
 * DAY with Gson. The card state is read back through a freshly built row view.
 */
package com.sydevan.tv.lookback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.sydevan.device.DeviceTestRunner;
import com.sydevan.tv.R;
import com.sydevan.tv.lookback.adapter.ProListAdapter;
import com.sydevan.tv.mange.impl.LookBackPlayVideoManageImpl;
import com.sydevan.tv.xml.ActInfo;
import com.sydevan.tv.xml.ProList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;

/** The rules the catch-up screens rest on: a programme's state on its card, and moving along a day. */
@RunWith(DeviceTestRunner.class)
public class LookbackRulesTest {

    /**
     * Single-quoted JSON, which Gson's fromJson accepts. Ids 1 to 3 appear in order; B has
     * visibility 1; the three programmes end at 01:00, 02:00 and 03:00.
     */
    private static final String DAY = "{'@cid':'101','@date':'2026-01-02','Acts':["
            + "{'@id':'1','@name':'A','@visibility':0,'@endTime':'20260102010000'},"
            + "{'@id':'2','@name':'B','@visibility':1,'@endTime':'20260102020000'},"
            + "{'@id':'3','@name':'C','@visibility':0,'@endTime':'20260102030000'}]}";

    /**
     * Parses in the JVM's default time zone and returns whole seconds since the epoch as an int.
     */
    private static int seconds(String time) throws Exception {
        return (int) (new SimpleDateFormat("yyyyMMddHHmmss").parse(time).getTime() / 1000L);
    }

    /**
     * Each call inflates a new row (null convertView) and reads the state tag stored under the key
     * R.string.pro_state.
     */
    private static Integer state(ProListAdapter adapter, int position) {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout item = (LinearLayout) adapter.getView(position, null, new FrameLayout(context))
                .findViewById(R.id.list_item_layout);
        return (Integer) item.getTag(R.string.pro_state);
    }

    @Test
    public void programmeIsPlayableFromItsEndReservableBeforeAndHiddenOnesAreInvalid() throws Exception {
        ProList day = new Gson().fromJson(DAY, ProList.class);
        ProListAdapter adapter = new ProListAdapter(RuntimeEnvironment.getApplication(), day.getActInfos());
        // At exactly 01:00:00, A's end time equals the system time and A counts as playable; one
        // second earlier A can only be reserved. B is invalid for being hidden, and C, still
        // ahead, is reservable.
        adapter.setSysTime(seconds("20260102010000"));
        assertEquals(CommonConsts.ISCANPLAY, state(adapter, 0));
        assertEquals(CommonConsts.ISINVALIDACTINFO, state(adapter, 1));
        assertEquals(CommonConsts.ISCANADDRESERVE, state(adapter, 2));
        adapter.setSysTime(seconds("20260102005959"));
        assertEquals(CommonConsts.ISCANADDRESERVE, state(adapter, 0));
        // Once C's id 3 is in the reserve set, its card offers cancelling the reservation instead.
        adapter.setReserveList(new LinkedHashSet<Integer>(Arrays.asList(3)));
        assertEquals(CommonConsts.ISCANDELRESERVE, state(adapter, 2));
    }

    @Test
    public void neighboursOfAProgrammeWithinItsDay() {
        ProList day = new Gson().fromJson(DAY, ProList.class);
        LookBackPlayVideoManageImpl manage = new LookBackPlayVideoManageImpl();
        // Lookups are by programme id, not by position: id 2 is B, and the absent id 9 gives null
        // and no next programme.
        assertEquals("B", manage.findActInfo(day, 2).getName());
        assertNull(manage.findActInfo(day, 9));
        assertFalse(manage.hasNextAct(day, 9));                       // not in the day: no next to play
        assertEquals("C", manage.findNextActName(day, 2));
        assertEquals("A", manage.findPreActName(day, 2));
        // A, the first programme, has no previous one; after C, the last, getNextActId returns -1.
        assertFalse(manage.hasPreAct(day, 1));
        assertEquals(-1, manage.getNextActId(day, 3));
    }
}
