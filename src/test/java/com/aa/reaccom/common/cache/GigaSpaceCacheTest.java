/*
 * Exercises GigaSpaceCache against an embedded space at /./cacheTest through two caches, one for
 * FlightLeg and one for the local BatchItem type, so the assertions also show that each cache
 * reads, counts and clears only its own type. Before each test the whole space is emptied and
 * three legs are seeded. The tests then write, query, project, count and remove entries and plain
 * documents through the cache methods. The expected lists pin down the where-clause rules the
 * cache accepts: AND binds before OR, a null property fails <>, order by puts nulls last, and
 * malformed clauses are refused.
 */
package com.aa.reaccom.common.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.aa.reaccom.common.model.FlightLeg;
import com.gigaspaces.annotation.pojo.SpaceId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GigaSpaceCacheTest {

    /** An item type with the batchId property that the batch jobs query. */
    public static class BatchItem {
        private String id;
        private String batchId;

        @SpaceId
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBatchId() {
            return batchId;
        }

        public void setBatchId(String batchId) {
            this.batchId = batchId;
        }
    }

    /**
     * Both caches use the same space URL, so they share one space and differ only in the item
     * class they read and write.
     */
    private final GigaSpaceCache<String, FlightLeg> legs = cache(FlightLeg.class);
    private final GigaSpaceCache<String, BatchItem> items = cache(BatchItem.class);

    /**
     * The item class is passed by name; setItemClass throws for a name that no class has, as the
     * last test checks.
     */
    static <V> GigaSpaceCache<String, V> cache(Class<V> type) {
        GigaSpaceCache<String, V> cache = new GigaSpaceCache<>();
        cache.setSpaceUrl("/./cacheTest");
        cache.setItemClass(type.getName());
        return cache;
    }

    static FlightLeg leg(String key, String airline, Integer number) {
        FlightLeg leg = new FlightLeg();
        leg.setFlightKey(key);
        leg.setAirlineCode(airline);
        leg.setFlightNumber(number);
        return leg;
    }

    static BatchItem item(String id, String batchId) {
        BatchItem item = new BatchItem();
        item.setId(id);
        item.setBatchId(batchId);
        return item;
    }

    /**
     * Missing ids come back as null slots, so the mapping keeps nulls in place instead of failing,
     * and one list can compare both hits and gaps.
     */
    static List<String> keys(List<FlightLeg> found) {
        return found.stream().map(leg -> leg == null ? null : leg.getFlightKey()).collect(Collectors.toList());
    }

    /**
     * clear with a null template empties entries of every type in the shared space, BatchItems and
     * documents included, so nothing written by one test reaches the next; the query tests count
     * on the three seeded legs (K1 AA 100, K2 AA 200, K3 BA 300).
     */
    @BeforeEach
    void emptySpace() {
        legs.getSpace().clear(null);
        legs.putAll(List.of(leg("K1", "AA", 100), leg("K2", "AA", 200), leg("K3", "BA", 300)));
    }

    @Test
    void putStoresAnItemFoundById() {
        FlightLeg leg = leg("K4", "AA", 400);
        leg.setDepSta("DFW");
        legs.put(leg);
        assertEquals("DFW", legs.findById("K4").getDepSta());
        // An unknown id gives null rather than an exception.
        assertNull(legs.findById("none"));
    }

    @Test
    void putPartialKeepsThePropertiesLeftNull() {
        FlightLeg leg = leg("K4", "AA", 400);
        leg.setDepSta("DFW");
        legs.put(leg);
        // The partial write carries flightNumber 401 and a null airline: 401 replaces 400, while
        // airline AA and departure DFW survive because null properties are not copied.
        legs.putPartial(leg("K4", null, 401));
        FlightLeg found = legs.findById("K4");
        assertEquals(401, found.getFlightNumber());
        assertEquals("AA", found.getAirlineCode());
        assertEquals("DFW", found.getDepSta());
    }

    @Test
    void aLeaseInMinutesRunsOutAndLongOnesDoNotOverflow() {
        // A lease of 0 makes the entry expire at once, so neither K4 nor K5 is found.
        legs.put(leg("K4", "AA", 400), 0);
        legs.putAll(List.of(leg("K5", "AA", 500)), 0);
        assertNull(legs.findById("K4"));
        assertNull(legs.findById("K5"));
        // 40000 minutes is 2,400,000,000 ms, past Integer.MAX_VALUE (2,147,483,647), so these
        // entries are found only if the lease is turned into milliseconds without int overflow.
        legs.put(leg("K4", "AA", 400), 40000);
        legs.putAll(List.of(leg("K5", "AA", 500)), 40000);
        legs.putWithModifier(leg("K6", "AA", 600), com.gigaspaces.client.WriteModifiers.UPDATE_OR_WRITE);
        assertEquals(Arrays.asList("K4", "K5", "K6"), keys(legs.findByIds(List.of("K4", "K5", "K6"))));
    }

    @Test
    void putAllWritesMoreThanOneBatchAndReplacesSameIds() {
        List<FlightLeg> many = new ArrayList<>();
        // 2500 legs are enough to need more than one batch of writes.
        for (int i = 0; i < 2500; i++) {
            many.add(leg("B" + i, "AA", i));
        }
        legs.putAll(many);
        legs.putAll(List.of(leg("K1", "XX", 100)));
        // 2500 new legs plus the three seeded make 2503: rewriting K1 replaced it instead of
        // adding an entry, and an empty where clause counts every leg.
        assertEquals(2503, legs.getCount(""));
        assertEquals(2499, legs.findById("B2499").getFlightNumber());
        assertEquals("XX", legs.findById("K1").getAirlineCode());
    }

    @Test
    void findByIdsKeepsRequestOrderWithNullsForMissingIds() {
        // Results follow request order, and the missing id keeps its slot as null instead of being
        // dropped.
        assertEquals(Arrays.asList("K3", null, "K1"), keys(legs.findByIds(List.of("K3", "none", "K1"))));
    }

    @Test
    void queriesFindItemsByTheirProperties() {
        // queryOne returns null when nothing matches; the WithParams forms bind each ? to the next
        // argument in turn, so 200 and 300 select K2 and K3.
        assertEquals("K2", legs.queryOne("flightNumber > 150 and airlineCode = 'AA'").getFlightKey());
        assertEquals("K3", legs.queryOneWithParams("airlineCode = ?", "BA").getFlightKey());
        assertNull(legs.queryOne("airlineCode = 'ZZ'"));
        assertEquals(List.of("K1", "K2"), keys(legs.queryMultiple("airlineCode = 'AA'")));
        assertEquals(List.of("K2", "K3"), keys(legs.queryMultipleWithParams("flightNumber >= ? and flightNumber <= ?", 200, 300)));
        // No match gives an empty list, not null.
        assertEquals(List.of(), legs.queryMultiple("flightNumber < 0"));
        assertEquals(List.of("K1", "K2", "K3"), keys(legs.getAll()));
        assertEquals(2, legs.getCount("airlineCode = ?", "AA"));
    }

    @Test
    void queryMultipleByColumnsFillsOnlyTheNamedColumns() {
        // Only flightKey and flightNumber are filled; airlineCode stays null although the stored
        // leg has BA. With no column names the full entry comes back.
        List<FlightLeg> found = legs.queryMultipleByColumns("airlineCode = 'BA'", "flightKey", "flightNumber");
        assertEquals("K3", found.get(0).getFlightKey());
        assertEquals(300, found.get(0).getFlightNumber());
        assertNull(found.get(0).getAirlineCode());
        assertEquals("BA", legs.queryMultipleByColumns("flightKey = 'K3'").get(0).getAirlineCode());
    }

    @Test
    void batchesAreReadAndRemovedByBatchId() {
        // I1 and I3 share batch B1; removing B1 leaves only I2.
        items.putAll(List.of(item("I1", "B1"), item("I2", "B2"), item("I3", "B1")));
        assertEquals(List.of("I1", "I3"), items.getAllInBatch("B1").stream().map(BatchItem::getId).collect(Collectors.toList()));
        items.removeAllInBatch("B1");
        assertEquals(List.of("I2"), items.getAll().stream().map(BatchItem::getId).collect(Collectors.toList()));
        // The leg cache is asked to remove batch B2, which only a BatchItem has; all three legs
        // stay.
        legs.removeAllInBatch("B2");
        assertEquals(3, legs.getCount(""));
    }

    @Test
    void removalsTakeItemsByIdAndByWhereClause() {
        legs.remove("K1");
        assertNull(legs.findById("K1"));
        // Of the legs left, only K3 (300) is above 250, so K2 alone remains.
        legs.removeAll("flightNumber > 250");
        assertEquals(List.of("K2"), keys(legs.getAll()));
    }

    @Test
    void clearEmptiesOnlyTheCachesOwnType() {
        items.put(item("I1", "B1"));
        // A Route document written through the leg cache must outlive legs.clear(), just as the
        // BatchItem does.
        legs.writeAsDocument("Route", Map.of("id", "R1"));
        legs.clear();
        assertEquals(0, legs.getCount(""));
        assertEquals(1, items.getCount(""));
        assertEquals("R1", legs.readDocumentByIdAndProperty("Route", "R1", "id"));
    }

    @Test
    void documentsAreWrittenReadByPropertyAndRemoved() {
        legs.writeAsDocument("Route", Map.of("id", "R1", "origin", "DFW"));
        assertEquals("DFW", legs.readDocumentByIdAndProperty("Route", "R1", "origin"));
        // A property the document never had reads as null.
        assertNull(legs.readDocumentByIdAndProperty("Route", "R1", "destination"));
        legs.removeDocumentById("Route", "R1");
        assertNull(legs.readDocumentByIdAndProperty("Route", "R1", "origin"));
        // Documents are not counted among the legs; the three seeded legs remain.
        assertEquals(3, legs.getCount(""));
    }

    @Test
    void whereClausesBindAndBeforeOrAndOrderByTheirList() {
        // KN has a null airline and flight number 10.
        legs.put(leg("K0", "BA", 50));
        legs.put(leg("KN", null, 10));
        // With AND binding first this reads BA or (below 150 and not BA): K3 and K0 match by
        // airline, K1 by number, and KN fails because its null airline does not satisfy <>. If OR
        // bound first only K1 would match. The expected order is the order the legs were written.
        assertEquals(List.of("K1", "K3", "K0"), keys(legs.queryMultiple("airlineCode = 'BA' or flightNumber < 150 and airlineCode <> 'BA'")));
        // AA legs by number (K1 100, K2 200), then BA (K0 50, K3 300), then KN, whose null airline
        // sorts last.
        assertEquals(List.of("K1", "K2", "K0", "K3", "KN"), keys(legs.queryMultiple("flightNumber > 0 order by airlineCode, flightNumber")));
        // queryOne returns the first of the ordered result: KN has the smallest number, 10.
        assertEquals("KN", legs.queryOne("flightNumber >= 0 order by flightNumber").getFlightKey());
        // KN is left out again: its null airline does not count as unequal to AA.
        assertEquals(List.of("K3", "K0"), keys(legs.queryMultiple("airlineCode <> 'AA'")));
    }

    @Test
    void malformedClausesAndUnknownClassesAreRefused() {
        // A missing operator, an unknown connective and an unknown operator are each refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> legs.queryOne("airlineCode 'AA'"));
        assertThrows(IllegalArgumentException.class, () -> legs.queryOne("airlineCode = 'AA' xor flightNumber = 1"));
        assertThrows(IllegalArgumentException.class, () -> legs.queryOne("airlineCode ~ 'AA'"));
        assertThrows(RuntimeException.class, () -> legs.setItemClass("com.aa.reaccom.common.model.NoSuchModel"));
    }
}
