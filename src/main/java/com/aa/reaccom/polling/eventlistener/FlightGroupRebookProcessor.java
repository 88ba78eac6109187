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
 * FlightGroupRebookProcessor process the FlightGroup processing from the queue based
 * on sequence the flight group was created.
 * 
 * This class collaborates with {@link FlightGroupRebookTrigger}
 *
 */
@EventDriven
@Polling(concurrentConsumers = 2, receiveTimeout = 60000)
public class FlightGroupRebookProcessor {
    /**
     * template() and receiveHandler() both increment this, so their printed numbers interleave.
     */
    int count = 0;
    @Autowired
    FlightGroupRebookTrigger flightGroupTrigger;
    @Autowired
	private FlightLegDao flightLegDao;

    public FlightGroupRebookProcessor() {
        System.out.println("FlightGroupRebookProcessor started!");
        
    }

	/**
	 * Matches only IN_QUEUE REBOOK groups. The container passes this template to the trigger.
	 */
	@EventTemplate
	FlightGroup template() {
	    System.out.println("FlightGroupRebookProcessor template " + count++);
		FlightGroup template = new FlightGroup();
		template.setStatus(FlightGroup.Status.IN_QUEUE);
		template.setType(FlightGroup.Type.REBOOK);
		return template;
	}

	/**
	 * The trigger returns the group to take on each cycle, or null to skip it.
	 */
	@TriggerHandler
	TriggerOperationHandler receiveHandler() {
	    System.out.println("FlightGroupRebookProcessor TriggerOperationHandler " + count++);
		return flightGroupTrigger;
	}

	/**
	 * The returned group is written back to the space by the container.
	 */
	@SpaceDataEvent
	public FlightGroup execute(FlightGroup request) {
		// Swaps the group's flight references for full legs looked up by flight key.
		List<FlightLeg> flightlegs = flightLegDao.fetchFligthsByIds(request.getFlights());
		request.setFlights(flightlegs);
		System.out.println("FlightGroupRebookProcessor Handler ^^^^^^^^^^^^"+request.getId() + ", Domain Airline "
				+ request.getDomainAirline() + "Priority " + request.getPriority() +  ", FlightLegs Size "+ request.getFlights().size() + "Time submitted  "
				+ request.getTimeSubmitted() + "Type " + request.getType().toString()+ " Event Type ");
		// If interrupted, the exception is printed, the interrupt flag is restored and the group
		// goes back to the space still IN_QUEUE, without the status below.
		try {
			// 70 000 ms, which is more than the 60 000 ms receive timeout.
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
