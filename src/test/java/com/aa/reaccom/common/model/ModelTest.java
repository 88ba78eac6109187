/*
 * Checks the model classes, above all FlightLeg, which keeps several values in two forms, a list
 * or map and a delimited string, whose setters must refresh each other. Each pair is driven from
 * both sides, including null, duplicates and unknown names, and one test loads a leg the way a
 * field-access JPA provider would, writing only the persisted fields and then calling its
 * @PostLoad method. Other tests write PNR and FlightEventTimeStamp to an embedded space at
 * /./modelTest and read them back by ids built from their properties, and check FlightLeg equality
 * and SolutionConstraint's default.
 */
package com.aa.reaccom.common.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aa.reaccom.common.cache.GigaSpaceCache;
import com.aa.reaccom.common.enums.FlightLegAttribute;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.PostLoad;

import org.junit.jupiter.api.Test;

class ModelTest {

    /**
     * This class uses a space URL of its own, apart from the cache tests.
     */
    static <V> GigaSpaceCache<String, V> cache(Class<V> type) {
        GigaSpaceCache<String, V> cache = new GigaSpaceCache<>();
        cache.setSpaceUrl("/./modelTest");
        cache.setItemClass(type.getName());
        return cache;
    }

    static MarketingData marketing(String type) {
        MarketingData data = new MarketingData();
        data.setType(type);
        return data;
    }

    static Cabin cabin(String code) {
        Cabin cabin = new Cabin();
        cabin.setCabinCode(code);
        return cabin;
    }

    /**
     * Flags join the attribute list in the order they are set, and the delimited string mirrors
     * that order.
     */
    @Test
    void flagsKeepTheAttributeListAndItsStringInStep() {
        FlightLeg leg = new FlightLeg();
        leg.reinstated();
        leg.diverted();
        leg.preclear();
        assertTrue(leg.isReinstated() && leg.isDiverted() && leg.isPreclear());
        assertEquals("REINSTATED,DIVERTED,PRECLEAR", leg.getAttributeDelimitedString());
        leg.removeReinstateStatus();
        assertFalse(leg.isReinstated());
        assertEquals("DIVERTED,PRECLEAR", leg.getAttributeDelimitedString());
        // Removing a flag that is already gone changes nothing and throws nothing.
        leg.removeReinstateStatus();
        assertEquals(List.of(FlightLegAttribute.DIVERTED, FlightLegAttribute.PRECLEAR), leg.getAttributes());
    }

    @Test
    void setAttributeDelimitedStringReadsTheFlagsBack() {
        FlightLeg leg = new FlightLeg();
        // The string in order PRECLEAR,DIVERTED sets those two flags; flags not named stay off.
        leg.setAttributeDelimitedString("PRECLEAR,DIVERTED");
        assertTrue(leg.isPreclear() && leg.isDiverted());
        assertFalse(leg.isReinstated());
        // A name that is no FlightLegAttribute, such as LATE, is refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new FlightLeg().setAttributeDelimitedString("DIVERTED,LATE"));
    }

    @Test
    void aLegLoadedThroughItsFieldsRebuildsItsTwinsAfterLoad() throws ReflectiveOperationException {
        // A JPA provider with field access sets the persisted fields, then calls the @PostLoad method.
        FlightLeg leg = new FlightLeg();
        // Keys are the persisted field names; setting them by reflection skips the setters, so the
        // cabin list, thru key list and marketing map stay unbuilt until the @PostLoad method
        // runs.
        Map<String, Object> row = Map.of("attributeDelimitedString", "REINSTATED", "cabinCodes", "FY",
                "thruFlightKeysDelimitedString", "K1,K2", "marketingDataList", List.of(marketing("CODESHARE")));
        for (Map.Entry<String, Object> column : row.entrySet()) {
            Field field = FlightLeg.class.getDeclaredField(column.getKey());
            field.setAccessible(true);
            field.set(leg, column.getValue());
        }
        // Every @PostLoad method is called whatever its name or access, since a provider finds it
        // by the annotation.
        for (Method method : FlightLeg.class.getDeclaredMethods()) {
            if (method.isAnnotationPresent(PostLoad.class)) {
                method.setAccessible(true);
                method.invoke(leg);
            }
        }
        assertTrue(leg.isReinstated());
        assertEquals(2, leg.getCabins().size());
        assertEquals(List.of("K1", "K2"), leg.getThruFlightKeys());
        assertEquals(Set.of("CODESHARE"), leg.getMarketingDataMap().keySet());
    }

    @Test
    void cabinsAndCabinCodesFollowEachOther() {
        FlightLeg leg = new FlightLeg();
        // Each character of cabinCodes is one cabin code: "FY" gives F then Y, and cabins J, W, Y
        // give back "JWY".
        leg.setCabinCodes("FY");
        assertEquals(List.of("F", "Y"), leg.getCabins().stream().map(Cabin::getCabinCode).collect(Collectors.toList()));
        leg.setCabins(List.of(cabin("J"), cabin("W"), cabin("Y")));
        assertEquals("JWY", leg.getCabinCodes());
        // A null cabin list reads back as an empty code string, and null codes as an empty list,
        // not null.
        leg.setCabins(null);
        assertEquals("", leg.getCabinCodes());
        leg.setCabinCodes(null);
        assertEquals(List.of(), leg.getCabins());
    }

    @Test
    void thruFlightKeysAndTheirStringFollowEachOther() {
        FlightLeg leg = new FlightLeg();
        leg.setThruFlightKeys(List.of("K1", "K2"));
        assertEquals("K1,K2", leg.getThruFlightKeysDelimitedString());
        // The second spelling of the getter returns the same string.
        assertEquals("K1,K2", leg.getThruFlightsKeyDelimitedString());
        leg.setThruFlightKeysDelimitedString("K3,K4");
        assertEquals(List.of("K3", "K4"), leg.getThruFlightKeys());
    }

    @Test
    void marketingDataListAndMapFollowEachOther() {
        FlightLeg leg = new FlightLeg();
        MarketingData first = marketing("CODESHARE");
        MarketingData other = marketing("OPERATING");
        MarketingData second = marketing("CODESHARE");
        // The list keeps all three entries, duplicates included, while the map keeps one per type
        // and the later CODESHARE entry wins.
        leg.setMarketingDataList(List.of(first, other, second));
        assertEquals(3, leg.getMarketingDataList().size());
        assertEquals(Map.of("CODESHARE", second, "OPERATING", other), leg.getMarketingDataMap());
        Map<String, MarketingData> map = new LinkedHashMap<>();
        map.put("OPERATING", other);
        // Setting the map rebuilds the list from its values, dropping both CODESHARE entries.
        leg.setMarketingDataMap(map);
        assertEquals(List.of(other), leg.getMarketingDataList());
        // A null list empties the map.
        leg.setMarketingDataList(null);
        assertEquals(Map.of(), leg.getMarketingDataMap());
    }

    @Test
    void legsAreIdentifiedByTheirFlightKey() {
        FlightLeg leg = new FlightLeg();
        leg.setFlightKey("K1");
        leg.setDepSta("DFW");
        FlightLeg same = new FlightLeg();
        same.setFlightKey("K1");
        FlightLeg other = new FlightLeg();
        other.setFlightKey("K2");
        // Legs with the same flightKey are equal and hash alike although only one has a departure
        // station; a different key makes them unequal.
        assertEquals(leg, same);
        assertEquals(leg.hashCode(), same.hashCode());
        assertNotEquals(leg, other);
    }

    @Test
    void pnrsAndEventTimeStampsAreFoundByTheirDerivedIds() {
        GigaSpaceCache<String, PNR> pnrs = cache(PNR.class);
        PNR pnr = new PNR();
        // The PNR id joins flightGroupid and locator, G1 + ABC123 = G1ABC123, and its type reads
        // REGULAR although it was never set.
        pnr.setFlightGroupid("G1");
        pnr.setLocator("ABC123");
        pnr.setOrigin("DFW");
        pnrs.put(pnr);
        assertEquals("DFW", pnrs.findById("G1ABC123").getOrigin());
        assertEquals(PNR.Type.REGULAR, pnrs.findById("G1ABC123").getType());

        GigaSpaceCache<String, FlightEventTimeStamp> events = cache(FlightEventTimeStamp.class);
        FlightEventTimeStamp event = new FlightEventTimeStamp();
        // The event id joins flightKey and eventName, AA100 + DEP = AA100DEP.
        event.setFlightKey("AA100");
        event.setEventName("DEP");
        event.setLatestTimeStamp(new Date(1000));
        events.put(event);
        assertEquals(new Date(1000), events.findById("AA100DEP").getLatestTimeStamp());
    }

    @Test
    void coTerminalsAreAllowedOnlyWhenSetTrue() {
        SolutionConstraint constraint = new SolutionConstraint();
        // A new constraint disallows co-terminals until set true, and setting false turns them off
        // again.
        assertFalse(constraint.isAllowCoTerminals());
        constraint.setAllowCoTerminals(true);
        assertTrue(constraint.isAllowCoTerminals());
        constraint.setAllowCoTerminals(false);
        assertFalse(constraint.isAllowCoTerminals());
    }
}
