package com.aa.reaccom.common.util;

import java.util.Date;

import org.springframework.lang.NonNull;

public class FlightKeyUtil {

	/**
	 * Constructs a flightKey based on the parameters passed.
	 * 
	 * @param airlineCode
	 * @param schDepTime
	 * @param depStaGmtAdj
	 * @param fltNumber
	 * @param depSta
	 * @param arvSta
	 */
	public static String createFlightKey(@NonNull String airlineCode, @NonNull Date schDepTime,
			@NonNull Integer depStaGmtAdj, @NonNull Integer fltNumber, @NonNull String depSta, @NonNull String arvSta) {

		String fltNumberString;
		
		// @NonNull is not enforced at runtime, so each argument is checked here.
		if (airlineCode == null)
			throw new IllegalArgumentException("Airline code must be not null");
		
		// The length checks count characters only and do not test for letters.
		if (airlineCode.length() != 2)
			throw new IllegalArgumentException("Airline code must be two letters");
		
		if (schDepTime == null)
			throw new IllegalArgumentException("schDepTime code must be not null");
		
		if (depStaGmtAdj == null)
			throw new IllegalArgumentException("depStaGmtAdj code must be not null");
		
		if (fltNumber == null)
			throw new IllegalArgumentException("fltNumber code must be not null");
		
		if (depSta == null)
			throw new IllegalArgumentException("depSta code must be not null");
		
		if (depSta.length() != 3)
			throw new IllegalArgumentException("depSta code must be three letters");
		
		if (arvSta == null)
			throw new IllegalArgumentException("arvSta code must be not null");
		
		if (arvSta.length() != 3)
			throw new IllegalArgumentException("arvSta code must be three letters");
		
		// The number is zero-padded to four digits, so 45 becomes "0045". Numbers above 9999 stay
		// longer, which makes the key longer.
		fltNumberString = String.valueOf(fltNumber);
		while (fltNumberString.length() < 4) {
			fltNumberString = "0" + fltNumberString;
		}
		String dateInLocalDDMMM = DateUtil.getLocalDateFormatInDayAndMonth(schDepTime, depStaGmtAdj);
		// Example: "AA" + "05MAR" + "0045" + "DFW" + "ORD" gives "AA05MAR0045DFWORD". Stations
		// are upper-cased here; airlineCode is used as passed.
		return airlineCode + dateInLocalDDMMM + fltNumberString + depSta.toUpperCase() + arvSta.toUpperCase();
	}

}
