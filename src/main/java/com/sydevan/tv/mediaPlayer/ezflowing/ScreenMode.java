/*
 * Reads and writes the video screen mode through two system files: the current device resolution,
 * and the screen mode. ScreenModeEnum links each mode's text to an int, its ordinal. getScreenMode
 * turns the file text into that int, and setScreenMode turns the int back into text.
 * isSupportScreenMode uses getDeviceResolution to allow mode changes only for outputs at least 720
 * lines tall. All members are static and keep no state between calls; failures are logged and
 * reported through the return value, never thrown.
 */
package com.sydevan.tv.mediaPlayer.ezflowing;

import com.sydevan.tv.utils.Logger;
import com.sydevan.tv.utils.Toolkit;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ScreenMode
{
    private static final String TAG = "ScreenMode";
    private static final String DEVICERESOLUTION = "/sys/class/video/device_resolution";
    private static final String ScreenModeFile = "/sys/class/video/screen_mode";
    private static final String SM_NORMAL = "0:normal";
    private static final String SM_FULLSCREEN = "1:full stretch";
    private static final String SM_4_3 = "2:4-3";
    private static final String SM_16_9 = "3:16-9";

    /**
     * Each mode string is the exact text compared against and written to the screen mode file. The
     * constant's ordinal (0 to 3) is the int that getScreenMode returns and setScreenMode accepts,
     * so reordering the constants changes those ints.
     */
    public enum ScreenModeEnum
    {
        SM_NORMAL("0:normal"),
        SM_FULLSCREEN("1:full stretch"),
        SM_4_3("2:4-3"),
        SM_16_9("3:16-9");

        private String mode;

        ScreenModeEnum(String mode)
        {
            this.mode = mode;
        }

        public String getMode()
        {
            return mode;
        }

        /**
         * This changes the text on the shared constant, so every later read or write in the
         * process matches or writes the new string.
         */
        public void setMode(String mode)
        {
            this.mode = mode;
        }

    }

    /**
     * 判断是否支持改变 screen mode
     */
    public static boolean isSupportScreenMode()
    {
        boolean result = false;
        String device_resolution = getDeviceResolution();
        Logger.getLogger().i("device_resolution : " + device_resolution);
        if (!Toolkit.isEmpty(device_resolution))
        {
            // split treats "x" as a regex and matches only lowercase x, so "1920X1080" yields one
            // part and the check fails.
            String[] temp = device_resolution.split("x");
            if (temp != null && temp.length == 2)
            {
                if (Toolkit.isInteger(temp[0]) && Toolkit.isInteger(temp[1]))
                {
                    // Only the second part, the height, decides the result; the width is checked
                    // to be an integer but is not otherwise used.
                    int i = Integer.parseInt(temp[1]);
                    Logger.getLogger().i("i : " + i);
                    if (i >= 720)
                    {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * 获取当前图像的分辨率
     */
    public static String getDeviceResolution()
    {
        File file = new File(DEVICERESOLUTION);
        String result = null;
        if (file.exists())
        {
            FileReader fr = null;
            BufferedReader br = null;
            try
            {
                fr = new FileReader(file);
                br = new BufferedReader(fr);
                result = br.readLine();
            }
            catch (FileNotFoundException e)
            {
                Logger.getLogger().e("Can't find the " + DEVICERESOLUTION + " file", e);
            }
            catch (IOException e)
            {
                Logger.getLogger().e("Can't read the " + DEVICERESOLUTION + " file", e);
            }
            finally
            {
                try
                {
                    if (br != null)
                    {
                        br.close();
                    }
                    if (fr != null)
                    {
                        fr.close();
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            Logger.getLogger().e("Can't find the " + DEVICERESOLUTION + " file");
        }

        return result;
    }

    /**
     * 获取当前的screen mode
     */
    public static int getScreenMode()
    {
        int result = -1;
        File file = new File(ScreenModeFile);
        if (file.exists())
        {
            FileReader fr = null;
            BufferedReader br = null;
            try
            {
                fr = new FileReader(file);
                br = new BufferedReader(fr);
                String temp = br.readLine();
                if (temp.equalsIgnoreCase(ScreenModeEnum.SM_NORMAL.getMode()))
                {
                    result = ScreenModeEnum.SM_NORMAL.ordinal();
                }
                else if (temp.equalsIgnoreCase(ScreenModeEnum.SM_FULLSCREEN.getMode()))
                {
                    result = ScreenModeEnum.SM_FULLSCREEN.ordinal();
                }
                else if (temp.equalsIgnoreCase(ScreenModeEnum.SM_4_3.getMode()))
                {
                    result = ScreenModeEnum.SM_4_3.ordinal();
                }
                else if (temp.equalsIgnoreCase(ScreenModeEnum.SM_16_9.getMode()))
                {
                    result = ScreenModeEnum.SM_16_9.ordinal();
                }
            }
            catch (FileNotFoundException e)
            {
                Logger.getLogger().e("Can't find the " + ScreenModeFile + " file", e);
            }
            catch (IOException e)
            {
                Logger.getLogger().e("Can't read the " + ScreenModeFile + " file", e);
            }
            finally
            {
                try
                {
                    if (br != null)
                    {
                        br.close();
                    }
                    if (fr != null)
                    {
                        fr.close();
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            Logger.getLogger().e("Can't find the " + ScreenModeFile + " file");
        }
        return result;
    }

    /**
     * Takes an ordinal from ScreenModeEnum and writes that constant's text. It returns true only
     * after the write and flush succeed. Values outside 0 to 3, such as -1 from a failed
     * getScreenMode, return false through the early return, and the finally block still closes the
     * writers.
     */
    public static boolean setScreenMode(int screenMode)
    {
        boolean result = false;
        File file = new File(ScreenModeFile);
        if (file.exists())
        {
            FileWriter fw = null;
            BufferedWriter bw = null;
            try
            {
                // FileWriter without the append flag opens the file for overwrite, so the written
                // mode replaces the previous contents instead of adding to them.
                fw = new FileWriter(file);
                bw = new BufferedWriter(fw);
                if (screenMode == ScreenModeEnum.SM_NORMAL.ordinal())
                {
                    bw.write(ScreenModeEnum.SM_NORMAL.getMode());
                }
                else if (screenMode == ScreenModeEnum.SM_FULLSCREEN.ordinal())
                {
                    bw.write(ScreenModeEnum.SM_FULLSCREEN.getMode());
                }
                else if (screenMode == ScreenModeEnum.SM_4_3.ordinal())
                {
                    bw.write(ScreenModeEnum.SM_4_3.getMode());
                }
                else if (screenMode == ScreenModeEnum.SM_16_9.ordinal())
                {
                    bw.write(ScreenModeEnum.SM_16_9.getMode());
                }
                else
                {
                    return result;
                }
                // The flush comes before result is set, so an IOException raised while writing
                // leaves the return value false.
                bw.flush();
                result = true;
            }
            catch (FileNotFoundException e)
            {
                Logger.getLogger().e("Can't find the " + ScreenModeFile + " file", e);
            }
            catch (IOException e)
            {
                Logger.getLogger().e("Can't read the " + ScreenModeFile + " file", e);
            }
            finally
            {
                try
                {
                    if (bw != null)
                    {
                        bw.close();
                    }
                    if (fw != null)
                    {
                        fw.close();
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            Logger.getLogger().e("Can't find the " + ScreenModeFile + " file");
        }

        return result;
    }
}
