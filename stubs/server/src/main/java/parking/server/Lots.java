package parking.server;

import parking.server.State.Lot;
import parking.server.State.Stay;
import parking.server.State.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Parking lots (search and paging), the gates' in/out events and a plate's stays. */
final class Lots {
    private static final double EARTH_RADIUS_M = 6_371_000;
    private final State s;
    private final Billing billing;

    Lots(State s, Billing billing) {
        this.s = s;
        this.billing = billing;
    }

    /**
     * Filters: parklotid; city_code; lot_type "common" (封闭), "open" (路边), absent or "all" for
     * all; name (part of it); latitude + longitude + distance in kilometres, measured along the
     * great circle to the lot's first gate. Paged by id (State.page).
     */
    Object parklots(Request r) {
        long id = r.number("parklotid", 0);
        String city = r.param("city_code");
        String type = r.param("lot_type");
        type = "common".equals(type) ? "封闭" : "open".equals(type) ? "路边" : "all".equals(type) ? null : type;
        String name = r.param("name");
        double lat = r.decimal("latitude", Double.NaN), lng = r.decimal("longitude", Double.NaN);
        double metres = r.decimal("distance", Double.NaN) * 1000;
        List<Lot> found = new ArrayList<>();
        for (Lot lot : s.seed.lots) {
            if ((id == 0 || lot.id == id) && (city == null || city.equals(lot.city_code))
                    && (type == null || type.equals(lot.type)) && (name == null || lot.name.contains(name))
                    && (Double.isNaN(metres) || Double.isNaN(lat) || Double.isNaN(lng)
                    || distance(lat, lng, lot.parkgate_list.get(0).latitude, lot.parkgate_list.get(0).longitude) <= metres)) {
                found.add(lot);
            }
        }
        return State.page(r, found, lot -> lot.id, "parking_lots", lot -> lot);
    }

    /** POST parklotid, plate_number, direction "in" or "out": what a lot's gate reports. */
    Object gate(Request r) {
        String direction = r.required("direction");
        if (!direction.equals("in") && !direction.equals("out")) {
            throw new Refusal(ParkingServer.BAD_REQUEST, "direction 须为 in 或 out");
        }
        gate(s, billing, r.number("parklotid", 0), r.required("plate_number"), direction.equals("in"));
        return State.answer();
    }

    /** A car in opens a stay and takes a space; a car out closes it and bills what is due. */
    static void gate(State s, Billing billing, long lotId, String plate, boolean in) {
        Lot lot = s.lot(lotId);
        if (lot == null) throw new Refusal(ParkingServer.NO_DATA, "无此车场");
        Stay inside = null;
        for (Stay stay : s.stays) if (stay.plate.equals(plate) && stay.out == 0) inside = stay;
        if (in) {
            if (inside != null) throw new Refusal(ParkingServer.ALREADY_INSIDE, "该车辆已在场内");
            if (lot.parking_spaces_available <= 0) throw new Refusal(ParkingServer.LOT_FULL, "车位已满");
            Stay stay = new Stay();
            stay.id = s.nextId();
            stay.plate = plate;
            stay.lot = lot;
            stay.in = s.now();
            s.stays.add(stay);
            lot.parking_spaces_available--;
        } else {
            if (inside == null || inside.lot != lot) throw new Refusal(ParkingServer.NO_RECORD, "该车辆不在此车场内");
            inside.out = s.now();
            lot.parking_spaces_available = Math.min(lot.parking_spaces, lot.parking_spaces_available + 1);
            billing.bill(inside);
        }
    }

    /** The stays of one of the user's plates. */
    Object parkingRecords(Request r) {
        User u = s.user(r);
        String plate = r.required("plate_number");
        if (u.plate(plate) == null) throw new Refusal(ParkingServer.PLATE_UNKNOWN, "您的车辆中没有该车牌");
        List<Stay> stays = new ArrayList<>();
        for (Stay stay : s.stays) if (stay.plate.equals(plate)) stays.add(stay);
        return State.page(r, stays, stay -> stay.id, "records", stay -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", stay.id);
            m.put("parklot", stay.lot.name);
            m.put("in_time", State.time(stay.in));
            m.put("out_time", State.time(stay.out));
            m.put("amount", State.fee(stay.lot, State.minutes(stay.in, stay.out == 0 ? s.now() : stay.out)));
            m.put("lot_type", stay.lot.type);
            return m;
        });
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }
}
