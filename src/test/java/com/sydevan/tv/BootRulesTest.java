/*
 * Checks boot's data layer without the UI: Init.dealServerInfo against the device's gateway, the
 * error codes it throws, the clew-message formats it stores, and the EPG documents EPGParser
 * reads. @Before resets the gateway, the proxy helper, Init's private state and the stored clew
 * messages. @After clears the properties that make the gateway leave out a server or refuse
 * sign-in. The parse tests call dealServerInfo first, because EPGParser's paths build on the base
 * paths it sets.
 */
package com.sydevan.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sydevan.device.Device;
import com.sydevan.device.DeviceTestRunner;
import com.sydevan.device.gateway.BootMessages;
import com.sydevan.tv.exception.QueryServerInfoException;
import com.sydevan.tv.proxy.NMSProxyHelper;
import com.sydevan.tv.proxy.RCMap;
import com.sydevan.tv.xml.Category;
import com.sydevan.tv.xml.MainMenu;
import com.sydevan.tv.xml.MediaInfo;
import com.sydevan.tv.xml.Section;
import com.sydevan.tv.xml.document.EPGData;
import com.sydevan.tv.xml.document.MenuDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** The rules boot rests on: the EPG documents as parsed, and Init's handling of the gateway's answers. */
@RunWith(DeviceTestRunner.class)
public class BootRulesTest {

    /**
     * The device is set up idle first, without launching the app, and only then is the shared
     * static state reset.
     */
    @Before
    public void freshGateway() {
        Device.idle();
        BootMessages.reset();
        NMSProxyHelper.newInstance().destroy();
        ReflectionHelpers.setStaticField(Init.class, "initState", Init.State.PENDING);
        EPGData.jniClewMessages.clear();
    }

    @After
    public void defaults() {
        System.clearProperty("gateway.epg");
        System.clearProperty("gateway.img");
        System.clearProperty("gateway.refuse");
    }

    @Test
    public void serverListSetsEveryBasePathAndSubscriptionsByType() throws Exception {
        // Four subscriptions with types 0, 2, 3 and 5. Each list in hasSubscribedProgram is keyed
        // by its type.
        BootMessages.subscribe(1004, 0);
        BootMessages.subscribe(50001, 2);
        BootMessages.subscribe(7, 3);
        BootMessages.subscribe(9, 5);
        Init.dealServerInfo();
        assertEquals(Init.State.SUCCESS, Init.getInitState());
        assertEquals("http://epg.example/EPGServer/epg/", EPGData.epgBasePath);
        assertEquals("http://epg.example/EPGServer/epg/channel/", EPGData.lookbackEpgBasePath);
        assertEquals("http://img.example/", EPGData.imageBasePath);
        assertEquals("http://epg.example/EPGServer/special/index.html", EPGData.specialTopicPath);
        assertEquals("http://epg.example/EPGServer/ent/index.html", EPGData.entPath);
        assertEquals(Arrays.asList(1004), EPGData.hasSubscribedProgram.get(0));
        assertEquals(Arrays.asList(50001), EPGData.hasSubscribedProgram.get(2));
        assertEquals(Arrays.asList(7), EPGData.hasSubscribedProgram.get(3));
        // The type 2 entry counts as a charge-tool subscription, and the type 0 entry as a VOD
        // one.
        assertTrue(EPGData.isChargeToolSubscribed(50001));
        assertTrue(EPGData.isVodSubscribed(0, 1004));
    }

    @Test
    public void missingServersAndRefusalGiveTheirCodes() {
        // An empty server address gives the matching unknown-server code. Each property is cleared
        // before the next is set, so only one cause is present at a time.
        System.setProperty("gateway.epg", "");
        assertInitFails(QueryServerInfoException.EPGSERVER_UNKNOWN);
        System.clearProperty("gateway.epg");
        System.setProperty("gateway.img", "");
        assertInitFails(QueryServerInfoException.IMGSERVER_UNKNOWN);
        System.clearProperty("gateway.img");
        System.setProperty("gateway.refuse", "1074");
        // The helper is reset before the refusal so sign-in is asked for again. The refusal code
        // itself becomes the error code, and Init ends in FAILURE.
        NMSProxyHelper.newInstance().destroy();
        assertInitFails(1074);
        assertEquals(Init.State.FAILURE, Init.getInitState());
    }

    private static void assertInitFails(int code) {
        // fail throws an AssertionError, which the catch below does not take, so a call that
        // succeeds fails the test.
        try {
            Init.dealServerInfo();
            fail("expected error " + code);
        } catch (QueryServerInfoException e) {
            assertEquals(code, e.getErrorCode());
        }
    }

    @Test
    public void clewMessagesBecomeFormatsKeyedByCode() throws Exception {
        Init.dealServerInfo();
        // Each clew message becomes a format keyed by its code. The 1074 format starts with its
        // code and takes two arguments: the MAC and a terminal message.
        String format = RCMap.getJniMsg(1074);
        assertTrue(format, format.startsWith("1074: "));
        String shown = String.format(format, "00:11:22:33:44:55", RCMap.getTerminalMsg("20021"));
        assertTrue(shown, shown.contains("00:11:22:33:44:55") && shown.contains("400-000-0000"));
    }

    @Test
    public void menuAndIndexParseIntoTheHomeData() throws Exception {
        Init.dealServerInfo();
        // Sections come in document order: 10003 first, then 10004. The media ids of 10004 are one
        // comma-separated string, and its third category is of type 1.
        MenuDocument menu = EPGParser.parseMenu();
        MainMenu main = menu.getEpgMenu();
        List<Section> sections = main.getSections();
        assertEquals("10003", sections.get(0).getId());
        Section movies = sections.get(1);
        assertEquals("10004", movies.getId());
        assertEquals("1003,1004,1009,1011", movies.getMediaIds());
        Category vip = movies.getCategories().get(2);
        assertEquals(Integer.valueOf(1), vip.getType());
        assertEquals("1001", main.getHome().getGalleryCommend().getMediaInfos().get(0).getRef());
        assertEquals("1005", main.getHome().getHuaweiRecommend().getPages().get(1).getMediaInfos().get(0).getRef());
        assertEquals("1011", main.getComing().getSections().get(0).getMediaIds());
        assertEquals("40001", main.getPrefecture().getBusinesses().get(0).getId());
        assertEquals("1004,1009", main.getMemberDistrict().getChargeTolls().get(0).getMediaIds());

        // Index entries keep their list fields as lists in document order: media types 1 then 3,
        // definitions hd then sd.
        List<MediaInfo> index = EPGParser.parseIndex().getMediaInfos();
        MediaInfo first = index.get(0);
        assertEquals("1001", first.getId());
        assertEquals(Arrays.asList(1, 3), first.getMediaType());
        assertEquals(Arrays.asList("hd", "sd"), first.getDefinitions());
        assertEquals("poster/1001.png", first.getImage().getSrc());
        assertEquals(Integer.valueOf(32), first.getRefreshData().getData());
    }

    @Test
    public void versionMessageBoxAndFileNames() throws Exception {
        Init.dealServerInfo();
        assertEquals("20140601", EPGParser.parseVersion(false).getMedia().getVersion());
        assertEquals("#FFCC00", EPGParser.parseMessageBox().getMessageBoxes().get(0).getColor());
        assertEquals(4, EPGParser.parseClewMessage().getClewMessages().size());
        // Each file-name constant is a format with one integer placeholder, appended to a base
        // path; here media 1001 and lookback channel 8.
        assertEquals("http://epg.example/EPGServer/epg/file/1001.js",
                String.format(EPGData.epgBasePath + EPGParser.EPG_MEDIAFILENAME, 1001));
        assertEquals("http://epg.example/EPGServer/epg/channel/pros/8.js",
                String.format(EPGData.lookbackEpgBasePath + EPGParser.EPG_LOOK_BACK_CHENNEL_DETAIL, 8));
        // Parsing the menu again after the other documents still yields a main menu.
        assertNotNull(EPGParser.parseMenu().getEpgMenu());
    }
}
