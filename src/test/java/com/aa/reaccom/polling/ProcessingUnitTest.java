/*
 * Drives the polling processing unit end to end: FlightGroups are written straight into the
 * embedded space /./reaccomSpace, the unit is started with ProcessingUnitContainer.start(), and
 * the tests poll the space by id to see what it took and what it wrote back. A taken group
 * vanishes from the space while it is processed and returns as COMPLETED with its key-only legs
 * replaced by the stored legs. The tests pin the queue rules: the oldest queued group goes first,
 * a RUNNING group holds back queued groups of its own type but not of the other, and the DAO's
 * priority query prefers the lowest priority number, then the earliest submission.
 */
package com.aa.reaccom.polling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.aa.reaccom.common.model.FlightGroup;
import com.aa.reaccom.common.model.FlightGroup.Status;
import com.aa.reaccom.common.model.FlightGroup.Type;
import com.aa.reaccom.common.model.FlightLeg;
import com.aa.reaccom.polling.dao.FlightGroupDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;
import org.openspaces.core.GigaSpace;
import org.openspaces.core.GigaSpaceConfigurer;
import org.openspaces.core.space.UrlSpaceConfigurer;
import org.openspaces.pu.ProcessingUnitContainer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** Loads META-INF/spring/pu.xml as the container does and submits groups to its space. */
class ProcessingUnitTest {

    /**
     * Opened by URL, not from pu.xml; the tests rely on the unit reaching the same space, since
     * the groups written here are the ones it takes.
     */
    private final GigaSpace space = new GigaSpaceConfigurer(new UrlSpaceConfigurer("/./reaccomSpace").space()).gigaSpace();

    @BeforeEach
    void emptySpace() {
        // A null template clears entries of every type, groups and legs alike, so no test sees
        // groups left over by another.
        space.clear(null);
    }

    /**
     * Each leg carries only its flight key, as a queued group does.
     */
    private FlightGroup submit(String id, Type type, Status status, int priority, long submitted, String... flightKeys) {
        FlightGroup group = new FlightGroup();
        group.setId(id);
        group.setDomainAirline("AA");
        group.setType(type);
        group.setStatus(status);
        group.setPriority(priority);
        group.setTimeSubmitted(new Date(submitted));
        List<FlightLeg> flights = new ArrayList<>();
        for (String flightKey : flightKeys) {
            FlightLeg leg = new FlightLeg();
            leg.setFlightKey(flightKey);
            flights.add(leg);
        }
        group.setFlights(flights);
        space.write(group);
        return group;
    }

    private FlightGroup read(String id) {
        return space.readById(FlightGroup.class, id);
    }

    private static void await(int seconds, BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms, so seconds × 100 tries, e.g. 1000 tries for 10 s; on timeout it
        // returns quietly and leaves failure to the caller's assertions.
        for (int i = 0; i < seconds * 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    void queuedGroupsAreTakenLoadedWithTheirLegsAndWrittenBackCompleted() throws InterruptedException {
        for (String flightKey : List.of("AA05MAR0045DFWORD", "AA99DUT0261NYJUCS")) {
            FlightLeg leg = new FlightLeg();
            leg.setFlightKey(flightKey);
            // Characters 11 to 13 of the key are the departure station: DFW for the first key, ORD
            // for the second.
            leg.setDepSta(flightKey.substring(11, 14));
            space.write(leg);
        }
        submit("A1", Type.ANALYZE, Status.IN_QUEUE, 1, 1000, "AA05MAR0045DFWORD", "AA99DUT0261NYJUCS");
        submit("R1", Type.REBOOK, Status.IN_QUEUE, 1, 1000, "AA05MAR0045DFWORD", "AA99DUT0261NYJUCS");
        ConfigurableApplicationContext context = ProcessingUnitContainer.start();
        // First wait for both groups to be taken, which removes them from the space.
        await(10, () -> read("A1") == null && read("R1") == null);
        // The processors hold each group 70 s before completing it.
        await(90, () -> read("A1") != null && read("R1") != null);
        context.close();
        for (String id : List.of("A1", "R1")) {
            FlightGroup done = read(id);
            assertEquals(Status.COMPLETED, done.getStatus());
            // The legs come back filled from the stored legs, in the order of their keys.
            assertEquals("DFW", done.getFlights().get(0).getDepSta());
            assertEquals("ORD", done.getFlights().get(1).getDepSta());
        }
    }

    @Test
    void theOldestQueuedGroupIsTakenFirst() throws InterruptedException {
        // Each of the two consumers holds the group it took, so the newest of three stays queued.
        submit("NEW", Type.ANALYZE, Status.IN_QUEUE, 1, 3000);
        submit("OLD", Type.ANALYZE, Status.IN_QUEUE, 1, 1000);
        submit("MID", Type.ANALYZE, Status.IN_QUEUE, 1, 2000);
        ConfigurableApplicationContext context = ProcessingUnitContainer.start();
        // OLD was submitted at 1000, before MID at 2000 and NEW at 3000; NEW must still be queued
        // once OLD is gone.
        await(10, () -> read("OLD") == null);
        assertNull(read("OLD"));
        assertEquals(Status.IN_QUEUE, read("NEW").getStatus());
        context.close();
    }

    @ParameterizedTest
    @EnumSource(Type.class)
    void nothingOfATypeIsTakenWhileAGroupOfThatTypeIsRunning(Type running) throws InterruptedException {
        // Runs once per Type; the other type is picked so the two queued groups differ in type and
        // submission time.
        Type other = running == Type.ANALYZE ? Type.REBOOK : Type.ANALYZE;
        submit("RUNNING", running, Status.RUNNING, 1, 1000);
        submit("SAME", running, Status.IN_QUEUE, 1, 2000);
        submit("OTHER", other, Status.IN_QUEUE, 1, 3000);
        ConfigurableApplicationContext context = ProcessingUnitContainer.start();
        // OTHER is taken although it was submitted after SAME, because only SAME shares the
        // running group's type.
        await(10, () -> read("OTHER") == null);
        assertNull(read("OTHER"));
        assertEquals(Status.IN_QUEUE, read("SAME").getStatus());
        context.close();
    }

    @Test
    void byPriorityFindsTheLowestPriorityThenTheEarliestSubmitted() {
        submit("P2", Type.ANALYZE, Status.IN_QUEUE, 2, 1000);
        submit("P1-LATE", Type.REBOOK, Status.IN_QUEUE, 1, 3000);
        submit("P1-EARLY", Type.ANALYZE, Status.IN_QUEUE, 1, 2000);
        submit("DONE", Type.ANALYZE, Status.COMPLETED, 0, 500);
        // Loads pu.xml into a plain Spring context and calls the DAO query directly: P1-EARLY and
        // P1-LATE share the lowest queued priority 1 and the earlier submission, 2000, wins; DONE
        // has priority 0 but is COMPLETED, so it is not a candidate.
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("META-INF/spring/pu.xml")) {
            assertEquals("P1-EARLY", context.getBean(FlightGroupDao.class).findClusterLeverFlightGroupJobInQueueByPriority().getId());
        }
    }
}
