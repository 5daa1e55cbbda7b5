/*
 * Holds a fixed, offline table that turns a diagnostic trouble code string into a readable
 * description, a severity level and, for some codes, a list of likely causes. The table is one
 * private immutable map built once, when the object is first accessed, and nothing in it changes
 * afterwards, so reads need no ordering or locking. Callers go through lookup, which upper-cases
 * the code before the map read and returns null for any code the table does not hold.
 * knownCodeCount reads the size of the same map, so it always counts the distinct keys that lookup
 * can reach.
 */
package com.normelia.obd

import com.normelia.obd.model.DtcSeverity

/**
 * Offline lookup table for common generic powertrain DTCs.
 */
object DtcDescriptions {

    /**
     * One table row as lookup returns it: description and severity are required and commonCauses
     * is optional. In this table only some rows pass causes, so callers must handle a null
     * commonCauses even when the description and severity are present. The rows here use only the
     * LOW, MEDIUM and HIGH severities. Because this is a data class, two entries with the same
     * text, severity and causes are equal, whichever code they came from. For example, the P0340
     * and P0345 rows have the same cause text but different descriptions, so they are not equal.
     */
    data class Entry(
        val description: String,
        val severity: DtcSeverity,
        /** Most common causes, or null when none are listed. */
        val commonCauses: String? = null,
    )

    /**
     * Keys are the code strings exactly as written, all upper case with a leading "P" and four
     * digits. lookup upper-cases its input before reading the map, so a key with any lower-case
     * letter could never be found. The section comments only group the rows for reading. Several
     * groups are out of numeric order, for example P0089–P0092 after P0193 and the P00xx codes at
     * the end, but this has no effect on lookup, which is a hash read. If a key were repeated,
     * mapOf would keep the later pair's Entry, and knownCodeCount would count that key once.
     */
    private val MAP: Map<String, Entry> = mapOf(
        // P01xx -- Fuel and Air Metering, Auxiliary Emission Controls
        "P0100" to Entry("Mass or Volume Air Flow Circuit Malfunction", DtcSeverity.MEDIUM),
        "P0101" to Entry(
            "Mass or Volume Air Flow Circuit Range/Performance Problem",
            DtcSeverity.MEDIUM,
            commonCauses = "Dirty or contaminated MAF sensor (very common -- often fixable with a MAF " +
                "sensor cleaner); leaking intake air duct/hose after the sensor; clogged air filter; " +
                "failing MAF sensor."
        ),
        "P0102" to Entry(
            "Mass or Volume Air Flow Circuit Low Input",
            DtcSeverity.MEDIUM,
            commonCauses = "Dirty/contaminated MAF sensor; disconnected or damaged MAF wiring/connector; " +
                "failing MAF sensor; clogged air filter restricting airflow."
        ),
        "P0103" to Entry(
            "Mass or Volume Air Flow Circuit High Input",
            DtcSeverity.MEDIUM,
            commonCauses = "MAF sensor wiring shorted to voltage; failing MAF sensor; damaged connector."
        ),
        "P0104" to Entry("Mass or Volume Air Flow Circuit Intermittent", DtcSeverity.LOW),
        "P0105" to Entry("Manifold Absolute Pressure/Barometric Pressure Circuit Malfunction", DtcSeverity.MEDIUM),
        "P0106" to Entry(
            "Manifold Absolute Pressure/Barometric Pressure Circuit Range/Performance Problem",
            DtcSeverity.MEDIUM
        ),
        "P0107" to Entry("Manifold Absolute Pressure/Barometric Pressure Circuit Low Input", DtcSeverity.MEDIUM),
        "P0108" to Entry("Manifold Absolute Pressure/Barometric Pressure Circuit High Input", DtcSeverity.MEDIUM),
        "P0109" to Entry(
            "Manifold Absolute Pressure/Barometric Pressure Circuit Intermittent",
            DtcSeverity.LOW
        ),
        "P0110" to Entry(
            "Intake Air Temperature Circuit Malfunction",
            DtcSeverity.LOW,
            commonCauses = "Faulty IAT sensor; damaged, corroded, or unplugged IAT sensor wiring/connector; sensor circuit shorted to power or ground."
        ),
        "P0111" to Entry("Intake Air Temperature Circuit Range/Performance Problem", DtcSeverity.LOW),
        "P0112" to Entry(
            "Intake Air Temperature Circuit Low Input",
            DtcSeverity.LOW,
            commonCauses = "IAT sensor wiring shorted to ground; failing/shorted IAT sensor; corroded connector."
        ),
        "P0113" to Entry(
            "Intake Air Temperature Circuit High Input",
            DtcSeverity.LOW,
            commonCauses = "Open/broken IAT sensor wiring or connector; failing IAT sensor (open circuit); poor ground connection."
        ),
        "P0114" to Entry("Intake Air Temperature Circuit Intermittent", DtcSeverity.LOW),
        "P0115" to Entry("Engine Coolant Temperature Circuit Malfunction", DtcSeverity.HIGH),
        "P0116" to Entry("Engine Coolant Temperature Circuit Range/Performance Problem", DtcSeverity.MEDIUM),
        "P0117" to Entry("Engine Coolant Temperature Circuit Low Input", DtcSeverity.MEDIUM),
        "P0118" to Entry("Engine Coolant Temperature Circuit High Input", DtcSeverity.MEDIUM),
        "P0119" to Entry("Engine Coolant Temperature Circuit Intermittent", DtcSeverity.LOW),
        "P0120" to Entry("Throttle/Pedal Position Sensor/Switch A Circuit Malfunction", DtcSeverity.MEDIUM),
        "P0121" to Entry(
            "Throttle/Pedal Position Sensor/Switch A Circuit Range/Performance Problem",
            DtcSeverity.MEDIUM
        ),
        "P0122" to Entry("Throttle/Pedal Position Sensor/Switch A Circuit Low Input", DtcSeverity.MEDIUM),
        "P0123" to Entry("Throttle/Pedal Position Sensor/Switch A Circuit High Input", DtcSeverity.MEDIUM),
        "P0124" to Entry("Throttle/Pedal Position Sensor/Switch A Circuit Intermittent", DtcSeverity.LOW),
        "P0125" to Entry("Insufficient Coolant Temperature for Closed Loop Fuel Control", DtcSeverity.LOW),
        "P0126" to Entry("Insufficient Coolant Temperature for Stable Operation", DtcSeverity.LOW),
        "P0128" to Entry(
            "Coolant Thermostat (Coolant Temperature Below Thermostat Regulating Temperature)",
            DtcSeverity.MEDIUM,
            commonCauses = "Thermostat stuck open or opening too soon; failing coolant temperature sensor; " +
                "low coolant level; wrong-rated thermostat installed after a repair."
        ),

        // Oxygen Sensor Circuits
        "P0130" to Entry("O2 Sensor Circuit Malfunction (Bank 1 Sensor 1)", DtcSeverity.MEDIUM),
        "P0131" to Entry(
            "O2 Sensor Circuit Low Voltage (Bank 1 Sensor 1)",
            DtcSeverity.MEDIUM,
            commonCauses = "Failing upstream O2 sensor; exhaust leak upstream of the sensor (lean signal); wiring shorted to ground; contaminated sensor (oil/coolant burning)."
        ),
        "P0132" to Entry(
            "O2 Sensor Circuit High Voltage (Bank 1 Sensor 1)",
            DtcSeverity.MEDIUM,
            commonCauses = "Failing upstream O2 sensor; wiring shorted to voltage; fuel system running rich (leaking injector, high fuel pressure)."
        ),
        "P0133" to Entry(
            "O2 Sensor Circuit Slow Response (Bank 1 Sensor 1)",
            DtcSeverity.MEDIUM,
            commonCauses = "Aging/contaminated upstream O2 sensor (most common as sensors age); exhaust leak near the sensor; wiring/connector issue."
        ),
        "P0134" to Entry(
            "O2 Sensor Circuit No Activity Detected (Bank 1 Sensor 1)",
            DtcSeverity.MEDIUM,
            commonCauses = "Failed/dead O2 sensor; open circuit in sensor wiring/connector; blown fuse for the sensor heater circuit."
        ),
        "P0135" to Entry(
            "O2 Sensor Heater Circuit Malfunction (Bank 1 Sensor 1)",
            DtcSeverity.MEDIUM,
            commonCauses = "Failed O2 sensor heater element; blown fuse; corroded/broken wiring or connector to the sensor; weak battery/charging issue reducing heater voltage."
        ),
        "P0136" to Entry("O2 Sensor Circuit Malfunction (Bank 1 Sensor 2)", DtcSeverity.MEDIUM),
        "P0137" to Entry("O2 Sensor Circuit Low Voltage (Bank 1 Sensor 2)", DtcSeverity.MEDIUM),
        "P0138" to Entry("O2 Sensor Circuit High Voltage (Bank 1 Sensor 2)", DtcSeverity.MEDIUM),
        "P0139" to Entry("O2 Sensor Circuit Slow Response (Bank 1 Sensor 2)", DtcSeverity.MEDIUM),
        "P0140" to Entry("O2 Sensor Circuit No Activity Detected (Bank 1 Sensor 2)", DtcSeverity.MEDIUM),
        "P0141" to Entry(
            "O2 Sensor Heater Circuit Malfunction (Bank 1 Sensor 2)",
            DtcSeverity.MEDIUM,
            commonCauses = "Failed downstream O2 sensor heater element; blown fuse; corroded/broken wiring or connector."
        ),
        "P0142" to Entry("O2 Sensor Circuit Malfunction (Bank 1 Sensor 3)", DtcSeverity.LOW),
        "P0143" to Entry("O2 Sensor Circuit Low Voltage (Bank 1 Sensor 3)", DtcSeverity.LOW),
        "P0144" to Entry("O2 Sensor Circuit High Voltage (Bank 1 Sensor 3)", DtcSeverity.LOW),
        "P0145" to Entry("O2 Sensor Circuit Slow Response (Bank 1 Sensor 3)", DtcSeverity.LOW),
        "P0146" to Entry("O2 Sensor Circuit No Activity Detected (Bank 1 Sensor 3)", DtcSeverity.LOW),
        "P0147" to Entry("O2 Sensor Heater Circuit Malfunction (Bank 1 Sensor 3)", DtcSeverity.LOW),
        "P0150" to Entry("O2 Sensor Circuit Malfunction (Bank 2 Sensor 1)", DtcSeverity.MEDIUM),
        "P0151" to Entry("O2 Sensor Circuit Low Voltage (Bank 2 Sensor 1)", DtcSeverity.MEDIUM),
        "P0152" to Entry("O2 Sensor Circuit High Voltage (Bank 2 Sensor 1)", DtcSeverity.MEDIUM),
        "P0153" to Entry("O2 Sensor Circuit Slow Response (Bank 2 Sensor 1)", DtcSeverity.MEDIUM),
        "P0154" to Entry("O2 Sensor Circuit No Activity Detected (Bank 2 Sensor 1)", DtcSeverity.MEDIUM),
        "P0155" to Entry(
            "O2 Sensor Heater Circuit Malfunction (Bank 2 Sensor 1)",
            DtcSeverity.MEDIUM,
            commonCauses = "Failed O2 sensor heater element on bank 2; blown fuse; corroded/broken wiring or connector."
        ),
        "P0156" to Entry("O2 Sensor Circuit Malfunction (Bank 2 Sensor 2)", DtcSeverity.MEDIUM),
        "P0157" to Entry("O2 Sensor Circuit Low Voltage (Bank 2 Sensor 2)", DtcSeverity.MEDIUM),
        "P0158" to Entry("O2 Sensor Circuit High Voltage (Bank 2 Sensor 2)", DtcSeverity.MEDIUM),
        "P0159" to Entry("O2 Sensor Circuit Slow Response (Bank 2 Sensor 2)", DtcSeverity.MEDIUM),
        "P0160" to Entry("O2 Sensor Circuit No Activity Detected (Bank 2 Sensor 2)", DtcSeverity.MEDIUM),
        "P0161" to Entry("O2 Sensor Heater Circuit Malfunction (Bank 2 Sensor 2)", DtcSeverity.MEDIUM),

        // Fuel/Air Mix
        "P0170" to Entry("Fuel Trim Malfunction (Bank 1)", DtcSeverity.MEDIUM),
        "P0171" to Entry(
            "System Too Lean (Bank 1)",
            DtcSeverity.MEDIUM,
            commonCauses = "Vacuum leak (cracked intake hose, bad PCV valve/hose, leaking intake gasket); " +
                "dirty/failing MAF sensor; weak fuel pump or clogged fuel filter; leaking/cracked EVAP " +
                "hose; failing upstream O2 sensor; clogged fuel injector(s)."
        ),
        "P0172" to Entry(
            "System Too Rich (Bank 1)",
            DtcSeverity.MEDIUM,
            commonCauses = "Leaking/stuck-open fuel injector; failing fuel pressure regulator; dirty/" +
                "failing MAF sensor reading low; clogged air filter; failing upstream O2 sensor; EVAP " +
                "purge valve stuck open."
        ),
        "P0173" to Entry("Fuel Trim Malfunction (Bank 2)", DtcSeverity.MEDIUM),
        "P0174" to Entry(
            "System Too Lean (Bank 2)",
            DtcSeverity.MEDIUM,
            commonCauses = "Vacuum leak (cracked intake hose, bad PCV valve/hose, leaking intake " +
                "gasket); dirty/failing MAF sensor; weak fuel pump or clogged fuel filter; leaking/" +
                "cracked EVAP hose; failing O2 sensor; clogged fuel injector(s) on bank 2."
        ),
        "P0175" to Entry(
            "System Too Rich (Bank 2)",
            DtcSeverity.MEDIUM,
            commonCauses = "Leaking/stuck-open fuel injector on bank 2; failing fuel pressure " +
                "regulator; dirty/failing MAF sensor reading low; clogged air filter; failing O2 " +
                "sensor; EVAP purge valve stuck open."
        ),
        "P0176" to Entry("Fuel Composition Sensor Circuit Malfunction", DtcSeverity.LOW),
        "P0180" to Entry("Fuel Temperature Sensor A Circuit Malfunction", DtcSeverity.LOW),
        "P0181" to Entry("Fuel Temperature Sensor A Circuit Range/Performance", DtcSeverity.LOW),
        "P0182" to Entry("Fuel Temperature Sensor A Circuit Low Input", DtcSeverity.LOW),
        "P0183" to Entry("Fuel Temperature Sensor A Circuit High Input", DtcSeverity.LOW),
        "P0190" to Entry("Fuel Rail Pressure Sensor Circuit Malfunction", DtcSeverity.MEDIUM),
        "P0191" to Entry("Fuel Rail Pressure Sensor Circuit Range/Performance", DtcSeverity.MEDIUM),
        "P0192" to Entry("Fuel Rail Pressure Sensor Circuit Low Input", DtcSeverity.MEDIUM),
        "P0193" to Entry("Fuel Rail Pressure Sensor Circuit High Input", DtcSeverity.MEDIUM),
        "P0089" to Entry(
            "Fuel Pressure Regulator 1 Performance",
            DtcSeverity.MEDIUM,
            commonCauses = "Failing fuel pressure regulator; clogged fuel filter restricting supply; " +
                "weak fuel pump; fuel pressure sensor giving an inaccurate reading."
        ),
        "P0090" to Entry("Fuel Pressure Regulator 1 Control Circuit/Open", DtcSeverity.MEDIUM),
        "P0091" to Entry("Fuel Pressure Regulator 1 Control Circuit Low", DtcSeverity.MEDIUM),
        "P0092" to Entry("Fuel Pressure Regulator 1 Control Circuit High", DtcSeverity.MEDIUM),

        // Oil temperature
        "P0196" to Entry("Engine Oil Temperature Sensor Circuit Range/Performance", DtcSeverity.LOW),
        "P0197" to Entry(
            "Engine Oil Temperature Sensor Low",
            DtcSeverity.LOW,
            commonCauses = "Oil temperature sensor wiring shorted to ground; failing/shorted oil " +
                "temperature sensor; low oil level exposing the sensor."
        ),
        "P0198" to Entry(
            "Engine Oil Temperature Sensor High",
            DtcSeverity.LOW,
            commonCauses = "Open/broken oil temperature sensor wiring or connector; failing oil " +
                "temperature sensor (open circuit)."
        ),

        // Injectors
        "P0200" to Entry("Injector Circuit Malfunction", DtcSeverity.HIGH),
        "P0201" to Entry("Injector Circuit Malfunction - Cylinder 1", DtcSeverity.HIGH),
        "P0202" to Entry("Injector Circuit Malfunction - Cylinder 2", DtcSeverity.HIGH),
        "P0203" to Entry("Injector Circuit Malfunction - Cylinder 3", DtcSeverity.HIGH),
        "P0204" to Entry("Injector Circuit Malfunction - Cylinder 4", DtcSeverity.HIGH),
        "P0205" to Entry("Injector Circuit Malfunction - Cylinder 5", DtcSeverity.HIGH),
        "P0206" to Entry("Injector Circuit Malfunction - Cylinder 6", DtcSeverity.HIGH),

        "P0217" to Entry("Engine Overtemperature Condition", DtcSeverity.HIGH),
        "P0219" to Entry("Engine Overspeed Condition", DtcSeverity.HIGH),
        "P0220" to Entry("Throttle/Pedal Position Sensor/Switch B Circuit Malfunction", DtcSeverity.MEDIUM),
        "P0221" to Entry(
            "Throttle/Pedal Position Sensor/Switch B Circuit Range/Performance Problem",
            DtcSeverity.MEDIUM
        ),
        "P0222" to Entry("Throttle/Pedal Position Sensor/Switch B Circuit Low Input", DtcSeverity.MEDIUM),
        "P0223" to Entry("Throttle/Pedal Position Sensor/Switch B Circuit High Input", DtcSeverity.MEDIUM),
        "P0230" to Entry("Fuel Pump Primary Circuit Malfunction", DtcSeverity.HIGH),
        "P0231" to Entry("Fuel Pump Secondary Circuit Low", DtcSeverity.MEDIUM),
        "P0232" to Entry("Fuel Pump Secondary Circuit High", DtcSeverity.MEDIUM),
        "P0261" to Entry("Cylinder 1 Injector Circuit Low", DtcSeverity.HIGH),
        "P0262" to Entry("Cylinder 1 Injector Circuit High", DtcSeverity.HIGH),
        "P0263" to Entry("Cylinder 1 Contribution/Balance Fault", DtcSeverity.MEDIUM),

        // P03xx -- Ignition System or Misfire
        "P0300" to Entry(
            "Random/Multiple Cylinder Misfire Detected",
            DtcSeverity.HIGH,
            commonCauses = "Worn/fouled spark plugs or plug wires; failing ignition coil(s); vacuum " +
                "leak; low fuel pressure; dirty/clogged fuel injectors; low compression across " +
                "multiple cylinders; bad gas."
        ),
        "P0301" to Entry(
            "Cylinder 1 Misfire Detected",
            DtcSeverity.HIGH,
            commonCauses = "Worn/fouled spark plug or failing ignition coil on cylinder 1; clogged/" +
                "leaking fuel injector for that cylinder; low compression (worn piston rings, burnt " +
                "valve, blown head gasket); vacuum leak local to that cylinder."
        ),
        "P0302" to Entry(
            "Cylinder 2 Misfire Detected",
            DtcSeverity.HIGH,
            commonCauses = "Worn/fouled spark plug or failing ignition coil on cylinder 2; clogged/" +
                "leaking fuel injector for that cylinder; low compression; vacuum leak local to that cylinder."
        ),
        "P0303" to Entry(
            "Cylinder 3 Misfire Detected",
            DtcSeverity.HIGH,
            commonCauses = "Worn/fouled spark plug or failing ignition coil on cylinder 3; clogged/" +
                "leaking fuel injector for that cylinder; low compression; vacuum leak local to that cylinder."
        ),
        "P0304" to Entry(
            "Cylinder 4 Misfire Detected",
            DtcSeverity.HIGH,
            commonCauses = "Worn/fouled spark plug or failing ignition coil on cylinder 4; clogged/" +
                "leaking fuel injector for that cylinder; low compression; vacuum leak local to that cylinder."
        ),
        "P0305" to Entry(
            "Cylinder 5 Misfire Detected",
            DtcSeverity.HIGH,
            commonCauses = "Worn/fouled spark plug or failing ignition coil on cylinder 5; clogged/" +
                "leaking fuel injector for that cylinder; low compression; vacuum leak local to that cylinder."
        ),
        "P0306" to Entry(
            "Cylinder 6 Misfire Detected",
            DtcSeverity.HIGH,
            commonCauses = "Worn/fouled spark plug or failing ignition coil on cylinder 6; clogged/" +
                "leaking fuel injector for that cylinder; low compression; vacuum leak local to that cylinder."
        ),
        "P0307" to Entry(
            "Cylinder 7 Misfire Detected",
            DtcSeverity.HIGH,
            commonCauses = "Worn/fouled spark plug or failing ignition coil on cylinder 7; clogged/" +
                "leaking fuel injector for that cylinder; low compression; vacuum leak local to that cylinder."
        ),
        "P0308" to Entry(
            "Cylinder 8 Misfire Detected",
            DtcSeverity.HIGH,
            commonCauses = "Worn/fouled spark plug or failing ignition coil on cylinder 8; clogged/" +
                "leaking fuel injector for that cylinder; low compression; vacuum leak local to that cylinder."
        ),
        "P0316" to Entry("Misfire Detected on Startup (First 1000 Revolutions)", DtcSeverity.MEDIUM),
        "P0320" to Entry("Ignition/Distributor Engine Speed Input Circuit Malfunction", DtcSeverity.HIGH),
        "P0324" to Entry(
            "Knock Control System Error",
            DtcSeverity.MEDIUM,
            commonCauses = "Knock sensor module internal fault; damaged or corroded knock sensor " +
                "wiring/connector; ECM/PCM knock-detection circuit fault."
        ),
        "P0325" to Entry(
            "Knock Sensor 1 Circuit Malfunction (Bank 1)",
            DtcSeverity.MEDIUM,
            commonCauses = "Failed/failing knock sensor; damaged or corroded knock sensor " +
                "wiring/connector; loose sensor mounting bolt."
        ),
        "P0326" to Entry("Knock Sensor 1 Circuit Range/Performance (Bank 1)", DtcSeverity.MEDIUM),
        "P0327" to Entry("Knock Sensor 1 Circuit Low Input (Bank 1)", DtcSeverity.MEDIUM),
        "P0328" to Entry("Knock Sensor 1 Circuit High Input (Bank 1)", DtcSeverity.MEDIUM),
        "P0330" to Entry("Knock Sensor 2 Circuit Malfunction (Bank 2)", DtcSeverity.MEDIUM),

        // Crank/Cam Position Sensors
        "P0335" to Entry(
            "Crankshaft Position Sensor A Circuit Malfunction",
            DtcSeverity.HIGH,
            commonCauses = "Failed/failing crankshaft position sensor; damaged reluctor/tone ring; " +
                "corroded or damaged sensor wiring/connector; excessive sensor air gap from a worn mount."
        ),
        "P0336" to Entry("Crankshaft Position Sensor A Circuit Range/Performance", DtcSeverity.HIGH),
        "P0337" to Entry(
            "Crankshaft Position Sensor A Circuit Low Input",
            DtcSeverity.HIGH,
            commonCauses = "Crankshaft position sensor wiring shorted to ground; failing/shorted " +
                "sensor; damaged reluctor/tone ring."
        ),
        "P0338" to Entry(
            "Crankshaft Position Sensor A Circuit High Input",
            DtcSeverity.HIGH,
            commonCauses = "Open/broken crankshaft position sensor wiring or connector; failing " +
                "sensor (open circuit); poor ground connection."
        ),
        "P0339" to Entry("Crankshaft Position Sensor A Circuit Intermittent", DtcSeverity.MEDIUM),
        "P0340" to Entry(
            "Camshaft Position Sensor A Circuit Malfunction",
            DtcSeverity.MEDIUM,
            commonCauses = "Failed/failing camshaft position sensor; damaged or corroded sensor " +
                "wiring/connector; timing chain/belt stretch or wear; oil-fouled sensor connector."
        ),
        "P0341" to Entry("Camshaft Position Sensor A Circuit Range/Performance", DtcSeverity.MEDIUM),
        "P0342" to Entry("Camshaft Position Sensor A Circuit Low Input", DtcSeverity.MEDIUM),
        "P0343" to Entry("Camshaft Position Sensor A Circuit High Input", DtcSeverity.MEDIUM),
        "P0344" to Entry("Camshaft Position Sensor A Circuit Intermittent", DtcSeverity.MEDIUM),
        "P0345" to Entry(
            "Camshaft Position Sensor A Circuit Malfunction (Bank 2)",
            DtcSeverity.MEDIUM,
            commonCauses = "Failed/failing camshaft position sensor; damaged or corroded sensor " +
                "wiring/connector; timing chain/belt stretch or wear; oil-fouled sensor connector."
        ),
        "P0365" to Entry("Camshaft Position Sensor B Circuit Malfunction (Bank 1)", DtcSeverity.MEDIUM),
        "P0390" to Entry("Camshaft Position Sensor B Circuit Malfunction (Bank 2)", DtcSeverity.MEDIUM),

        // Ignition coil circuits
        "P0350" to Entry("Ignition Coil Primary/Secondary Circuit Malfunction", DtcSeverity.HIGH),
        "P0351" to Entry("Ignition Coil A Primary/Secondary Circuit Malfunction", DtcSeverity.HIGH),
        "P0352" to Entry("Ignition Coil B Primary/Secondary Circuit Malfunction", DtcSeverity.HIGH),
        "P0353" to Entry("Ignition Coil C Primary/Secondary Circuit Malfunction", DtcSeverity.HIGH),
        "P0354" to Entry("Ignition Coil D Primary/Secondary Circuit Malfunction", DtcSeverity.HIGH),
        "P0355" to Entry("Ignition Coil E Primary/Secondary Circuit Malfunction", DtcSeverity.HIGH),
        "P0356" to Entry("Ignition Coil F Primary/Secondary Circuit Malfunction", DtcSeverity.HIGH),

        // EGR
        "P0400" to Entry("Exhaust Gas Recirculation Flow Malfunction", DtcSeverity.MEDIUM),
        "P0401" to Entry(
            "Exhaust Gas Recirculation Flow Insufficient Detected",
            DtcSeverity.MEDIUM,
            commonCauses = "Clogged/carboned-up EGR valve or passages; failing EGR valve or EGR " +
                "solenoid; clogged EGR cooler (diesels); vacuum leak in the EGR control line."
        ),
        "P0402" to Entry(
            "Exhaust Gas Recirculation Flow Excessive Detected",
            DtcSeverity.MEDIUM,
            commonCauses = "EGR valve stuck open; failing EGR valve position sensor; carbon debris " +
                "holding the valve open."
        ),
        "P0403" to Entry("Exhaust Gas Recirculation Circuit Malfunction", DtcSeverity.MEDIUM),
        "P0404" to Entry("Exhaust Gas Recirculation Circuit Range/Performance", DtcSeverity.MEDIUM),
        "P0405" to Entry("Exhaust Gas Recirculation Sensor A Circuit Low", DtcSeverity.MEDIUM),
        "P0406" to Entry("Exhaust Gas Recirculation Sensor A Circuit High", DtcSeverity.MEDIUM),

        // Air injection
        "P0410" to Entry("Secondary Air Injection System Malfunction", DtcSeverity.LOW),
        "P0411" to Entry("Secondary Air Injection System Incorrect Flow Detected", DtcSeverity.LOW),
        "P0412" to Entry("Secondary Air Injection System Switching Valve Circuit Malfunction", DtcSeverity.LOW),

        // Catalyst
        "P0420" to Entry(
            "Catalyst System Efficiency Below Threshold (Bank 1)",
            DtcSeverity.MEDIUM,
            commonCauses = "Aging/worn-out catalytic converter (most common); failing upstream or " +
                "downstream O2 sensor giving a false reading; exhaust leak near the O2 sensors; " +
                "engine running rich/lean over time (misfires, oil consumption) that damaged the catalyst."
        ),
        "P0421" to Entry("Warm Up Catalyst Efficiency Below Threshold (Bank 1)", DtcSeverity.MEDIUM),
        "P0430" to Entry(
            "Catalyst System Efficiency Below Threshold (Bank 2)",
            DtcSeverity.MEDIUM,
            commonCauses = "Aging/worn-out catalytic converter on bank 2; failing upstream or " +
                "downstream O2 sensor; exhaust leak near the O2 sensors; prior misfires/rich-running " +
                "that damaged the catalyst."
        ),
        "P0431" to Entry("Warm Up Catalyst Efficiency Below Threshold (Bank 2)", DtcSeverity.MEDIUM),

        // Evaporative emissions
        "P0440" to Entry(
            "Evaporative Emission Control System Malfunction",
            DtcSeverity.LOW,
            commonCauses = "Loose or damaged gas cap (check first); cracked/disconnected EVAP hose; " +
                "failing purge or vent valve."
        ),
        "P0441" to Entry("Evaporative Emission Control System Incorrect Purge Flow", DtcSeverity.LOW),
        "P0442" to Entry(
            "Evaporative Emission Control System Leak Detected (Small Leak)",
            DtcSeverity.LOW,
            commonCauses = "Loose, cracked, or missing gas cap (very common); small crack in an EVAP " +
                "hose; failing purge valve, vent valve, or fuel tank pressure sensor seal."
        ),
        "P0443" to Entry("Evaporative Emission Control System Purge Control Valve Circuit Malfunction", DtcSeverity.LOW),
        "P0446" to Entry(
            "Evaporative Emission Control System Vent Control Circuit Malfunction",
            DtcSeverity.LOW,
            commonCauses = "Clogged, stuck, or failed EVAP vent valve; pinched/blocked vent hose " +
                "(debris, ice, insect nest); wiring/connector issue at the vent solenoid."
        ),
        "P0450" to Entry("Evaporative Emission Control System Pressure Sensor Malfunction", DtcSeverity.LOW),
        "P0451" to Entry("Evaporative Emission Control System Pressure Sensor Range/Performance", DtcSeverity.LOW),
        "P0452" to Entry(
            "Evaporative Emission Control System Pressure Sensor Low Input",
            DtcSeverity.LOW,
            commonCauses = "EVAP pressure sensor wiring shorted to ground; failing/shorted pressure sensor; corroded connector."
        ),
        "P0453" to Entry(
            "Evaporative Emission Control System Pressure Sensor High Input",
            DtcSeverity.LOW,
            commonCauses = "Open/broken EVAP pressure sensor wiring or connector; failing pressure sensor (open circuit)."
        ),
        "P0455" to Entry(
            "Evaporative Emission Control System Leak Detected (Large Leak)",
            DtcSeverity.LOW,
            commonCauses = "Gas cap left loose, missing, or damaged (check first -- the single most " +
                "common cause); disconnected or badly cracked EVAP hose; failed purge or vent valve stuck open."
        ),
        "P0456" to Entry(
            "Evaporative Emission Control System Leak Detected (Very Small Leak)",
            DtcSeverity.LOW,
            commonCauses = "Slightly loose or worn gas cap seal; small pinhole leak in an EVAP hose " +
                "or the charcoal canister; failing purge/vent valve seal."
        ),
        "P0457" to Entry(
            "Evaporative Emission Control System Leak Detected (Fuel Cap Loose/Off)",
            DtcSeverity.LOW,
            commonCauses = "Gas cap left loose, missing, or damaged (the single most common cause -- " +
                "check/tighten the cap first)."
        ),

        // Fuel level / instrumentation
        "P0460" to Entry("Fuel Level Sensor Circuit Malfunction", DtcSeverity.LOW),
        "P0461" to Entry("Fuel Level Sensor Circuit Range/Performance", DtcSeverity.LOW),
        "P0462" to Entry("Fuel Level Sensor Circuit Low Input", DtcSeverity.LOW),
        "P0463" to Entry("Fuel Level Sensor Circuit High Input", DtcSeverity.LOW),
        "P0464" to Entry("Fuel Level Sensor Circuit Intermittent", DtcSeverity.LOW),

        // Cooling fan
        "P0480" to Entry("Cooling Fan 1 Control Circuit Malfunction", DtcSeverity.MEDIUM),
        "P0481" to Entry("Cooling Fan 2 Control Circuit Malfunction", DtcSeverity.MEDIUM),

        // Vehicle speed / idle control
        "P0500" to Entry(
            "Vehicle Speed Sensor Malfunction",
            DtcSeverity.MEDIUM,
            commonCauses = "Failed/failing vehicle speed sensor (VSS); damaged tone ring/reluctor at " +
                "the transmission output shaft; corroded or damaged VSS wiring/connector."
        ),
        "P0501" to Entry("Vehicle Speed Sensor Range/Performance", DtcSeverity.MEDIUM),
        "P0505" to Entry("Idle Control System Malfunction", DtcSeverity.MEDIUM),
        "P0506" to Entry("Idle Control System RPM Lower Than Expected", DtcSeverity.MEDIUM),
        "P0507" to Entry("Idle Control System RPM Higher Than Expected", DtcSeverity.MEDIUM),
        "P0510" to Entry("Closed Throttle Position Switch Malfunction", DtcSeverity.LOW),

        // Oil pressure
        "P0520" to Entry("Engine Oil Pressure Sensor/Switch Circuit Malfunction", DtcSeverity.HIGH),
        "P0521" to Entry("Engine Oil Pressure Sensor/Switch Range/Performance", DtcSeverity.MEDIUM),
        "P0522" to Entry("Engine Oil Pressure Sensor/Switch Low Voltage", DtcSeverity.HIGH),
        "P0523" to Entry("Engine Oil Pressure Sensor/Switch High Voltage", DtcSeverity.HIGH),

        // A/C
        "P0530" to Entry("A/C Refrigerant Pressure Sensor Circuit Malfunction", DtcSeverity.LOW),
        "P0532" to Entry(
            "A/C Refrigerant Pressure Sensor Low Input",
            DtcSeverity.LOW,
            commonCauses = "A/C pressure sensor wiring shorted to ground; failing/shorted sensor; low refrigerant charge."
        ),
        "P0533" to Entry(
            "A/C Refrigerant Pressure Sensor High Input",
            DtcSeverity.LOW,
            commonCauses = "Open/broken A/C pressure sensor wiring or connector; failing sensor (open circuit); overcharged A/C system."
        ),

        // Control module / voltage
        "P0560" to Entry("System Voltage Malfunction", DtcSeverity.MEDIUM),
        "P0562" to Entry("System Voltage Low", DtcSeverity.MEDIUM),
        "P0563" to Entry("System Voltage High", DtcSeverity.MEDIUM),
        "P0571" to Entry("Cruise Control/Brake Switch A Circuit Malfunction", DtcSeverity.LOW),
        "P0600" to Entry("Serial Communication Link Malfunction", DtcSeverity.HIGH),
        "P0601" to Entry("Internal Control Module Memory Check Sum Error", DtcSeverity.HIGH),
        "P0602" to Entry("Control Module Programming Error", DtcSeverity.HIGH),
        "P0603" to Entry("Internal Control Module Keep Alive Memory (KAM) Error", DtcSeverity.HIGH),
        "P0604" to Entry("Internal Control Module Random Access Memory (RAM) Error", DtcSeverity.HIGH),
        "P0605" to Entry("Internal Control Module Read Only Memory (ROM) Error", DtcSeverity.HIGH),
        "P0606" to Entry("ECM/PCM Processor Malfunction", DtcSeverity.HIGH),
        "P0607" to Entry("Control Module Performance Malfunction", DtcSeverity.HIGH),

        // Charging/starting
        "P0620" to Entry("Generator Control Circuit Malfunction", DtcSeverity.MEDIUM),
        "P0621" to Entry("Generator Lamp \"L\" Control Circuit Malfunction", DtcSeverity.LOW),
        "P0622" to Entry("Generator Field \"F\" Control Circuit Malfunction", DtcSeverity.MEDIUM),
        "P0616" to Entry(
            "Starter Relay Circuit Low",
            DtcSeverity.HIGH,
            commonCauses = "Starter relay wiring shorted to ground; failed starter relay; damaged/corroded connector."
        ),
        "P0617" to Entry(
            "Starter Relay Circuit High",
            DtcSeverity.HIGH,
            commonCauses = "Starter relay wiring shorted to voltage; failed starter relay; damaged/corroded connector."
        ),
        "P0630" to Entry("VIN Not Programmed or Incompatible - ECM/PCM", DtcSeverity.LOW),

        // Throttle actuator, reference voltage, relays, MIL
        "P0638" to Entry("Throttle Actuator Control Range/Performance (Bank 1)", DtcSeverity.MEDIUM),
        "P0641" to Entry("Sensor Reference Voltage \"A\" Circuit Open", DtcSeverity.MEDIUM),
        "P0650" to Entry("Malfunction Indicator Lamp (MIL) Control Circuit Malfunction", DtcSeverity.LOW),
        "P0654" to Entry("Engine RPM Output Circuit Malfunction", DtcSeverity.LOW),
        "P0685" to Entry("ECM/PCM Power Relay Control Circuit/Open", DtcSeverity.HIGH),
        "P0645" to Entry("A/C Clutch Relay Control Circuit Malfunction", DtcSeverity.LOW),

        // P07xx -- Transmission
        "P0700" to Entry(
            "Transmission Control System Malfunction (MIL Request)",
            DtcSeverity.MEDIUM,
            commonCauses = "The transmission control module (TCM) has set its own internal fault and " +
                "asked the engine computer to turn on the check-engine light -- check the " +
                "transmission-specific codes (often manufacturer-specific) for the real underlying " +
                "cause; low/dirty transmission fluid; failing shift solenoid; wiring issue at the TCM."
        ),
        "P0701" to Entry("Transmission Control System Range/Performance", DtcSeverity.MEDIUM),
        "P0702" to Entry("Transmission Control System Electrical", DtcSeverity.MEDIUM),
        "P0703" to Entry("Torque Converter/Brake Switch B Circuit Malfunction", DtcSeverity.MEDIUM),
        "P0704" to Entry("Clutch Switch Input Circuit Malfunction", DtcSeverity.LOW),
        "P0705" to Entry("Transmission Range Sensor Circuit Malfunction (PRNDL Input)", DtcSeverity.MEDIUM),
        "P0706" to Entry("Transmission Range Sensor Circuit Range/Performance", DtcSeverity.MEDIUM),
        "P0710" to Entry("Transmission Fluid Temperature Sensor Circuit Malfunction", DtcSeverity.MEDIUM),
        "P0711" to Entry("Transmission Fluid Temperature Sensor Circuit Range/Performance", DtcSeverity.MEDIUM),
        "P0715" to Entry("Input/Turbine Speed Sensor Circuit Malfunction", DtcSeverity.MEDIUM),
        "P0716" to Entry("Input/Turbine Speed Sensor Circuit Range/Performance", DtcSeverity.MEDIUM),
        "P0717" to Entry("Input/Turbine Speed Sensor Circuit No Signal", DtcSeverity.MEDIUM),
        "P0720" to Entry("Output Speed Sensor Circuit Malfunction", DtcSeverity.MEDIUM),
        "P0721" to Entry("Output Speed Sensor Circuit Range/Performance", DtcSeverity.MEDIUM),
        "P0725" to Entry("Engine Speed Input Circuit Malfunction", DtcSeverity.MEDIUM),
        "P0730" to Entry("Incorrect Gear Ratio", DtcSeverity.HIGH),
        "P0731" to Entry("Gear 1 Incorrect Ratio", DtcSeverity.HIGH),
        "P0732" to Entry("Gear 2 Incorrect Ratio", DtcSeverity.HIGH),
        "P0733" to Entry("Gear 3 Incorrect Ratio", DtcSeverity.HIGH),
        "P0734" to Entry("Gear 4 Incorrect Ratio", DtcSeverity.HIGH),
        "P0735" to Entry("Gear 5 Incorrect Ratio", DtcSeverity.HIGH),
        "P0740" to Entry("Torque Converter Clutch Circuit Malfunction", DtcSeverity.MEDIUM),
        "P0741" to Entry("Torque Converter Clutch Circuit Performance or Stuck Off", DtcSeverity.MEDIUM),
        "P0742" to Entry("Torque Converter Clutch Circuit Stuck On", DtcSeverity.MEDIUM),
        "P0743" to Entry("Torque Converter Clutch Circuit Electrical", DtcSeverity.MEDIUM),
        "P0750" to Entry("Shift Solenoid A Malfunction", DtcSeverity.MEDIUM),
        "P0751" to Entry("Shift Solenoid A Performance or Stuck Off", DtcSeverity.MEDIUM),
        "P0752" to Entry("Shift Solenoid A Stuck On", DtcSeverity.MEDIUM),
        "P0753" to Entry("Shift Solenoid A Electrical", DtcSeverity.MEDIUM),
        "P0755" to Entry("Shift Solenoid B Malfunction", DtcSeverity.MEDIUM),
        "P0756" to Entry("Shift Solenoid B Performance or Stuck Off", DtcSeverity.MEDIUM),
        "P0757" to Entry("Shift Solenoid B Stuck On", DtcSeverity.MEDIUM),
        "P0760" to Entry("Shift Solenoid C Malfunction", DtcSeverity.MEDIUM),
        "P0765" to Entry("Shift Solenoid D Malfunction", DtcSeverity.MEDIUM),
        "P0781" to Entry("1-2 Shift Malfunction", DtcSeverity.MEDIUM),
        "P0782" to Entry("2-3 Shift Malfunction", DtcSeverity.MEDIUM),
        "P0783" to Entry("3-4 Shift Malfunction", DtcSeverity.MEDIUM),
        "P0785" to Entry("Shift/Timing Solenoid Malfunction", DtcSeverity.MEDIUM),
        "P0794" to Entry("Intermediate Shaft Speed Sensor Circuit Intermittent", DtcSeverity.LOW),
        "P0796" to Entry("Pressure Control Solenoid C Performance", DtcSeverity.MEDIUM),
        "P0797" to Entry("Pressure Control Solenoid C Stuck On", DtcSeverity.MEDIUM),

        // P00xx
        "P0010" to Entry("Camshaft Position Actuator Circuit (Bank 1)", DtcSeverity.MEDIUM),
        "P0011" to Entry("Camshaft Position Timing Over-Advanced (Bank 1)", DtcSeverity.MEDIUM),
        "P0012" to Entry("Camshaft Position Timing Over-Retarded (Bank 1)", DtcSeverity.MEDIUM),
        "P0013" to Entry("Camshaft Position Actuator Circuit (Bank 1 Exhaust)", DtcSeverity.MEDIUM),
        "P0014" to Entry("Camshaft Position Timing Over-Advanced (Bank 1 Exhaust)", DtcSeverity.MEDIUM),
        "P0016" to Entry("Crankshaft/Camshaft Position Correlation (Bank 1 Sensor A)", DtcSeverity.HIGH),
        "P0017" to Entry("Crankshaft/Camshaft Position Correlation (Bank 1 Sensor B)", DtcSeverity.HIGH),
        "P0020" to Entry("Camshaft Position Actuator Circuit (Bank 2)", DtcSeverity.MEDIUM),
        "P0021" to Entry("Camshaft Position Timing Over-Advanced (Bank 2)", DtcSeverity.MEDIUM),
        "P0030" to Entry("HO2S Heater Control Circuit (Bank 1 Sensor 1)", DtcSeverity.LOW),
        "P0036" to Entry("HO2S Heater Control Circuit (Bank 1 Sensor 2)", DtcSeverity.LOW),
        "P0040" to Entry("O2 Sensor Signals Swapped (Bank 1 Sensor 1 / Bank 2 Sensor 1)", DtcSeverity.LOW),
        "P0068" to Entry("MAP/MAF - Throttle Position Correlation", DtcSeverity.MEDIUM),
        "P0087" to Entry("Fuel Rail/System Pressure - Too Low", DtcSeverity.HIGH),
        "P0088" to Entry("Fuel Rail/System Pressure - Too High", DtcSeverity.HIGH),
    )

    /**
     * The input is upper-cased with Kotlin's locale-independent uppercase() and then used as the
     * map key, without trimming or reformatting. So lookup("p0171") becomes "P0171" and returns
     * the "System Too Lean (Bank 1)" entry with MEDIUM severity. lookup(" P0171") keeps its
     * leading space and returns null, and so does any code not in the table, such as "P9999". An
     * empty string also returns null rather than throwing.
     */
    fun lookup(code: String): Entry? = MAP[code.uppercase()]

    /** Number of codes covered offline. */
    val knownCodeCount: Int get() = MAP.size
}
