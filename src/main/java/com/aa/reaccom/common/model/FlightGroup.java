package com.aa.reaccom.common.model;

import com.gigaspaces.annotation.pojo.SpaceClass;
import com.gigaspaces.annotation.pojo.SpaceId;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A group of flights queued in the space for the polling unit to ANALYZE or REBOOK. Every
 * property is boxed, so that a null property is a wildcard when the group serves as a template.
 */
@SpaceClass
public class FlightGroup implements Serializable {

	private static final long serialVersionUID = 8843521990721154432L;

	public enum Status {
		IN_QUEUE,
		RUNNING,
		COMPLETED
	}

	public enum Type {
		ANALYZE,
		REBOOK
	}

	private String id;
	private String domainAirline;
	private Integer priority;
	private Date timeSubmitted;
	private Status status;
	private Type type;
	/**
	 * Queued with flight keys only; the processors replace them with the full legs.
	 */
	private List<FlightLeg> flights;

	@SpaceId
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDomainAirline() {
		return domainAirline;
	}

	public void setDomainAirline(String domainAirline) {
		this.domainAirline = domainAirline;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public Date getTimeSubmitted() {
		return timeSubmitted;
	}

	public void setTimeSubmitted(Date timeSubmitted) {
		this.timeSubmitted = timeSubmitted;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public List<FlightLeg> getFlights() {
		return flights;
	}

	public void setFlights(List<FlightLeg> flights) {
		this.flights = flights;
	}

}
