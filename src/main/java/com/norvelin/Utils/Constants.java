/*
 * Holds SMS command templates for String.format, the shared selected Location, and fixed option
 * values. Most templates start with "*%s**" and a two-digit code, and their remaining %s or %d
 * slots are filled in order. For example, String.format(codeReport, DEFAULT_PASS) gives
 * "*0000**12".
 */
package com.norvelin.Utils;

import com.norvelin.model.Location;

public class Constants {

    /**
     * Shared by the whole process and null until some caller assigns a Location, so readers must
     * handle null.
     */
    public static Location selectedLocation = null;

    /**
     * Six slots: the leading one plus five values, each ending in '!'. Formatting with fewer
     * arguments throws MissingFormatArgumentException.
     */
    public static String codeSendPort = "*%s**35#%s!%s!%s!%s!%s!";

    public static String codeReportPort = "*%s**45";

    public static String codeRemoteReport1to4 = "*%s**43";

    public static String codeRemoteReport5to8 = "*%s**44";

    public static String codeRemoteNameSend1to4 = "*%s**33#%s!%s!%s!%s!";

    public static String codeRemoteNameSend5to8 = "*%s**34#%s!%s!%s!%s!";

    public static String codeZonesReport1to5 = "*%s**41";

    public static String codeZonesReport6to8 = "*%s**42";

    public static String codeZonesNameSend1to5 = "*%s**31#%s!%s!%s!%s!%s!";

    public static String codeZonesNameSend6to8 = "*%s**32#%s!%s!%s!";

    public static String codeMemoryAccessReport = "*%s**60";

    public static String codeMemorySMSReport = "*%s**61";

    public static String codeMemoryCallReport = "*%s**62";

    public static String codeMemoryAccessSend = "*%s**63#%s!";

    /**
     * Eleven %s slots: the leading one plus ten values, each ending in '!'.
     */
    public static String codeMemorySMSSend = "*%s**64#%s!%s!%s!%s!%s!%s!%s!%s!%s!%s!";

    public static String codeMemoryCallSend = "*%s**65#%s!%s!%s!%s!%s!%s!%s!%s!%s!%s!";

    public static String codeSendIrritation1 = "*%s**51#%s#";

    public static String codeSendIrritation2 = "*%s**52#%s#";

    public static String codeSendIrritation3 = "*%s**53#%s#";

    public static String codeSendIrritation4 = "*%s**54#%s#";

    public static String codeSendInstallerName = "*%s**36#%s#";

    public static String codeReportInstallerName = "*%s**46";

    /**
     * The three values after '*' are joined with no separator. For example, format with "0000",
     * "1", "2", "3" gives "*0000**98*123#".
     */
    public static String codeAddTimerSetting1Send = "*%s**98*%s%s%s#";

    public static String codeAddTimerSetting2Send = "*%s**99*%s%s%s#";

    /**
     * Same prefix as the matching add template, but it ends right at '#' and takes only the
     * leading slot.
     */
    public static String codeRemoveTimerSetting1Send = "*%s**98#";

    public static String codeRemoveTimerSetting2Send = "*%s**99#";

    public static String codePanelSettingSend1 = "*%s**91*%s#";

    public static String codePanelSettingSend2 = "*%s**92*%s#";

    public static String codePanelSettingSend3 = "*%s**93*%s#";

    public static String codePanelSettingSend4 = "*%s**94*%s#";

    public static String codePanelSettingSendAll = "*%s**95*%s#";

    /**
     * Produces the same text as codeReport for the same argument.
     */
    public static String codeGetDeviceReport = "*%s**12";

    /**
     * DataManager.getPass returns this when no password has been saved.
     */
    public static final String DEFAULT_PASS = "0000";

    public static final String codePortsOn = "1";

    public static final String codePortsOff = "0";

    public static final String codePortsSecond = "2";

    public static final String codePortsDeliveryResponseOn = "1";

    public static final String codePortsDeliveryResponseOff = "0";

    public final static String codeStopAlarm = "*%s**10";

    public final static String codeReportCondition = "*%s**11";

    public final static String codeReport = "*%s**12";

    public final static String codeActivate = "*%s**01";

    public final static String codeDeactivate = "*%s**02";

    public final static String codeHalfActivate = "*%s**03";

    /**
     * %d takes an int, and passing a String there throws IllegalFormatConversionException. For
     * example, format(codeSelectZoneActive, "0000", 3, "1") gives "*0000**043*1".
     */
    public final static String codeSelectZoneActive = "*%s**04%d*%s";

    public final static String codePortControl = "*%s**05%d*%s";

    /**
     * The first value after '*' is an int and the next two are strings, each ending in '!'.
     */
    public final static String codeLocSettingSimTypeAndReport = "*%s**20*%d!%s!%s!";

    public final static String codeLocSettingChangePass = "*%s**25*%s#";

    public final static String codeControlSharge = "*%s**23";

    public final static String codeSendSharge = "*%s**24*%s#";

    public final static int unmuteID = 1;

    public final static int muteID = 0;

    public final static String HMRAH_CHARGE_CONTROL = "*140*11#";

    public final static String HMRAH_CHARGE = "*140*#";

    public final static String IRANCELL_CHARGE_CONTROL = "*141*1#";

    public final static String IRANCELL_CHARGE = "*141*";

    public final static String SENT = "SMS_SENT";

    public final static String DELIVERED = "SMS_DELIVERED";

    public final static int SIM_TYPE_IRANCELL = 1;

    public final static int SIM_TYPE_HMRAH = 0;

}
