package com.aa.reaccom.polling.eventlistener;

import com.aa.reaccom.common.model.FlightGroup;
import com.aa.reaccom.common.model.FlightLeg;
import com.aa.reaccom.polling.dao.FlightLegDao;

import java.util.List;

import org.openspaces.events.EventDriven;
import org.openspaces.events.EventTemplate;
import org.openspaces.events.adapter.SpaceDataEvent;
import org.openspaces.events.polling.Polling;
import org.openspaces.events.polling.TriggerHandler;
import org.openspaces.events.polling.trigger.TriggerOperationHandler;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * FlightGroupAnalyzeProcessor process the FlightGroup processing from the queue based
 * on sequence the flight group was created.
 * 
 * This class collaborates with {@link FlightGroupAnalyzeTrigger}
 *
 */
@EventDriven
@Polling(concurrentConsumers = 2, receiveTimeout = 60000)
public class FlightGroupAnalyzeProcessor {
    /**
     * Shared by template() and receiveHandler(), so the printed counts interleave.
     */
    int count = 0;
    @Autowired
    private FlightGroupAnalyzeTrigger flightGroupAnalyzeTrigger;
    @Autowired
	private FlightLegDao flightLegDao;

    public FlightGroupAnalyzeProcessor() {
        System.out.println("FlightGroupAnalyzeProcessor started!");
    }

	/**
	 * Only IN_QUEUE ANALYZE groups match. This template is the one handed to the trigger.
	 */
	@EventTemplate
	FlightGroup template() {
	    System.out.println("FlightGroupAnalyzeProcessor template " + count++);
		FlightGroup template = new FlightGroup();
		template.setStatus(FlightGroup.Status.IN_QUEUE);
		template.setType(FlightGroup.Type.ANALYZE);
		return template;
	}

	/**
	 * The trigger decides, each poll cycle, which group the container takes.
	 */
	@TriggerHandler
	TriggerOperationHandler receiveHandler() {
	    System.out.println("FlightGroupAnalyzeProcessor TriggerOperationHandler " + count++);
		return flightGroupAnalyzeTrigger;
	}

	/**
	 * The returned group is written back to the space by the container.
	 */
	@SpaceDataEvent
	public FlightGroup execute(FlightGroup request) {
		// Replaces the group's flight references with the full legs loaded by key.
		List<FlightLeg> flightlegs = flightLegDao.fetchFligthsByIds(request.getFlights());
		request.setFlights(flightlegs);
		System.out.println("FlightGroupAnalyzeProcessor Handler ^^^^^^^^^^^^"+request.getId() + ", Domain Airline "
				+ request.getDomainAirline() + "Priority " + request.getPriority() +  ", FlightLegs Size "+ request.getFlights().size() + "Time submitted  "
				+ request.getTimeSubmitted() + "Type " + request.getType().toString()+ " Event Type " + request.getType());
		// An interrupt cuts the work short: the interrupt flag is restored and the group goes back
		// to the space still IN_QUEUE, to be taken again.
		try {
			// Waits 70 000 ms, which is longer than the 60 000 ms receive timeout.
			Thread.sleep(70000);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
			return request;
		}
		request.setStatus(FlightGroup.Status.COMPLETED);
		return request;
	}

}
