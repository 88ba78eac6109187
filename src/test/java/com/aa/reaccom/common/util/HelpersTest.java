/*
 * Checks FlightKeyUtil, DateUtil and StringUtil with the JVM default zone fixed at GMT-06:00 and
 * the locale at US for the whole class, restored afterwards, so results do not depend on the
 * machine. Most cases start from one instant at 01:30 GMT and pass a station offset in minutes:
 * -360 moves it to 19:30 of the previous day, 0 keeps it. Flight keys, local day-month strings and
 * formatted times come from that shifted time, and the XML calendar helpers are checked against
 * the default zone.
 */
package com.aa.reaccom.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** Runs in a fixed default zone (GMT-6) and locale, whatever the machine's. */
class HelpersTest {

    /**
     * At an offset of -360 minutes this instant is 19:30 local on the previous day, so local and
     * GMT days differ.
     */
    private static final Date MAR_05_0130_GMT = Date.from(Instant.parse("2016-03-05T01:30:00Z"));
    private static TimeZone machineZone;
    private static Locale machineLocale;

    /**
     * Saves the machine's zone and locale before replacing them, so restoreZoneAndLocale can put
     * them back for other classes in the same JVM; the US locale fixes English month
     * abbreviations.
     */
    @BeforeAll
    static void fixZoneAndLocale() {
        machineZone = TimeZone.getDefault();
        machineLocale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-06:00"));
        Locale.setDefault(Locale.US);
    }

    @AfterAll
    static void restoreZoneAndLocale() {
        TimeZone.setDefault(machineZone);
        Locale.setDefault(machineLocale);
    }

    static XMLGregorianCalendar xml(String lexical) throws Exception {
        return DatatypeFactory.newInstance().newXMLGregorianCalendar(lexical);
    }

    @Test
    void createFlightKeyJoinsAirlineLocalDayNumberAndStations() {
        // Airline, the local day and month at the departure offset, the flight number padded to
        // four digits and the stations upper-cased: offset -360 gives the previous day and 45
        // becomes 0045. A five-digit number such as 12345 is kept whole, not cut to four.
        assertEquals("AA04MAR0045DFWORD", FlightKeyUtil.createFlightKey("AA", MAR_05_0130_GMT, -360, 45, "dfw", "Ord"));
        assertEquals("AA05MAR12345DFWORD", FlightKeyUtil.createFlightKey("AA", MAR_05_0130_GMT, 0, 12345, "DFW", "ORD"));
    }

    @Test
    void createFlightKeyRefusesMissingOrWrongLengthArguments() {
        // Each argument is checked for null, and the airline and station codes for length; the
        // message text must match exactly.
        refused("Airline code must be not null", () -> FlightKeyUtil.createFlightKey(null, MAR_05_0130_GMT, 0, 1, "DFW", "ORD"));
        refused("Airline code must be two letters", () -> FlightKeyUtil.createFlightKey("AAL", MAR_05_0130_GMT, 0, 1, "DFW", "ORD"));
        refused("schDepTime code must be not null", () -> FlightKeyUtil.createFlightKey("AA", null, 0, 1, "DFW", "ORD"));
        refused("depStaGmtAdj code must be not null", () -> FlightKeyUtil.createFlightKey("AA", MAR_05_0130_GMT, null, 1, "DFW", "ORD"));
        refused("fltNumber code must be not null", () -> FlightKeyUtil.createFlightKey("AA", MAR_05_0130_GMT, 0, null, "DFW", "ORD"));
        refused("depSta code must be not null", () -> FlightKeyUtil.createFlightKey("AA", MAR_05_0130_GMT, 0, 1, null, "ORD"));
        refused("depSta code must be three letters", () -> FlightKeyUtil.createFlightKey("AA", MAR_05_0130_GMT, 0, 1, "DF", "ORD"));
        refused("arvSta code must be not null", () -> FlightKeyUtil.createFlightKey("AA", MAR_05_0130_GMT, 0, 1, "DFW", null));
        refused("arvSta code must be three letters", () -> FlightKeyUtil.createFlightKey("AA", MAR_05_0130_GMT, 0, 1, "DFW", "ORDX"));
    }

    /**
     * Asserts both the exception type and its exact message.
     */
    static void refused(String message, Executable call) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, call).getMessage());
    }

    @Test
    void localDatesAndTimesShiftByTheStationOffset() {
        assertEquals("04MAR", DateUtil.getLocalDateFormatInDayAndMonth(MAR_05_0130_GMT, -360));
        assertEquals("05MAR", DateUtil.getLocalDateFormatInDayAndMonth(MAR_05_0130_GMT, 0));
        // addMinutes with -90 takes 01:30 back to midnight GMT.
        assertEquals(Date.from(Instant.parse("2016-03-05T00:00:00Z")), DateUtil.addMinutes(MAR_05_0130_GMT, -90));
        assertEquals("2016-03-04", DateUtil.getFormatedDate(MAR_05_0130_GMT, -360));
        // getFormatedTime uses a 12-hour clock, 07:30, where getFormated24HourTime gives 19:30 for
        // the same shifted time.
        assertEquals("07:30", DateUtil.getFormatedTime(MAR_05_0130_GMT, -360));
        assertEquals("19:30", DateUtil.getFormated24HourTime(MAR_05_0130_GMT, -360));
        assertEquals("05 MAR 2016 01:30", DateUtil.formatInGMT(MAR_05_0130_GMT, "dd MMM yyyy HH:mm"));
        // formatInCST gives the same 19:30 as the -360 offset, while formatInGMT leaves 01:30
        // unchanged.
        assertEquals("04 MAR 2016 19:30", DateUtil.formatInCST(MAR_05_0130_GMT, "dd MMM yyyy HH:mm"));
    }

    @Test
    void calendarsAreReadAsDefaultZoneWallClockTimes() throws Exception {
        // The calendar is 03:00:00.250 GMT; in the default zone that is 21:00 on the previous day,
        // so the ddMMyy string carries the previous day.
        XMLGregorianCalendar early = xml("2016-10-25T03:00:00.250Z");
        assertEquals("241016", DateUtil.toddMMyyString(early));
        // toGMTDate returns that default-zone wall-clock time as a GMT instant, 21:00, dropping
        // the 250 ms that only the WithMillSeconds variant keeps.
        assertEquals(Date.from(Instant.parse("2016-10-24T21:00:00Z")), DateUtil.toGMTDate(early));
        assertEquals(Date.from(Instant.parse("2016-10-24T21:00:00.250Z")), DateUtil.toGMTDateWithMillSeconds(early));
        // Each calendar helper returns null for a null calendar.
        assertNull(DateUtil.toddMMyyString(null));
        assertNull(DateUtil.toGMTDate(null));
        assertNull(DateUtil.toGMTDateWithMillSeconds(null));
    }

    @Test
    void durationsCountSignedHoursAndMinutes() throws Exception {
        DatatypeFactory factory = DatatypeFactory.newInstance();
        // Hours and minutes combine under the duration's sign: -(5 × 60 + 30) = -330.
        assertEquals(-330, DateUtil.getDurationInMinutes(factory.newDuration("-PT5H30M")));
        assertEquals(120, DateUtil.getDurationInMinutes(factory.newDuration("PT2H")));
    }

    @Test
    void commaDelimitedStringsAndListsConvert() {
        assertEquals("a,b", StringUtil.listToCommaDelimited(List.of("a", "b")));
        // Empty elements are skipped, so "" then "a" joins to just "a"; null and empty lists give
        // "".
        assertEquals("a", StringUtil.listToCommaDelimited(List.of("", "a")));
        assertEquals("", StringUtil.listToCommaDelimited(null));
        assertEquals("", StringUtil.listToCommaDelimited(List.of()));
        // Splitting keeps the inner empty element but drops the trailing one, and null or "" give
        // an empty list.
        assertEquals(Arrays.asList("a", "", "b"), StringUtil.commaDelimitedToList("a,,b,"));
        assertEquals(List.of(), StringUtil.commaDelimitedToList(null));
        assertEquals(List.of(), StringUtil.commaDelimitedToList(""));
    }
}
