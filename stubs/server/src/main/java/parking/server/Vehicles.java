package parking.server;

import parking.server.State.Appeal;
import parking.server.State.Plate;
import parking.server.State.User;

/** A user's plates: add, rename, delete, bind (one binder per plate), unbind, appeal. */
final class Vehicles {
    private final State s;

    Vehicles(State s) {
        this.s = s;
    }

    Object add(Request r) {
        User u = s.user(r);
        String plate = r.required("plate_number");
        if (u.plate(plate) != null) throw new Refusal(ParkingServer.PLATE_EXISTS, "该车牌已添加");
        u.plates.add(new Plate(plate));
        return State.answer();
    }

    Object modify(Request r) {
        User u = s.user(r);
        Plate old = own(u, r.required("old_plate_number"));
        String plate = r.required("plate_number");
        if (u.plate(plate) != null) throw new Refusal(ParkingServer.PLATE_EXISTS, "该车牌已添加");
        u.plates.set(u.plates.indexOf(old), new Plate(plate));
        return State.answer();
    }

    Object delete(Request r) {
        User u = s.user(r);
        u.plates.remove(own(u, r.required("plate_number")));
        return State.answer();
    }

    Object bind(Request r) {
        User u = s.user(r);
        Plate plate = own(u, r.required("plate_number"));
        for (User other : s.users) {
            Plate p = other.plate(plate.number);
            if (other != u && p != null && p.bound) {
                throw new Refusal(ParkingServer.PLATE_BOUND_ELSEWHERE, "该车牌已被其他用户绑定");
            }
        }
        plate.bound = true;
        return State.answer();
    }

    Object unbind(Request r) {
        User u = s.user(r);
        Plate plate = own(u, r.required("plate_number"));
        s.checkSmsCode(u.phone, r.param("captcha"));
        plate.bound = false;
        return State.answer();
    }

    /** POST (multipart: plate_number, licence, identity) files an appeal; GET ?appeal_id= reads one. */
    Object appeal(Request r) {
        User u = s.user(r);
        if (!"POST".equals(r.exchange.getRequestMethod())) {
            long id = r.number("appeal_id", 0);
            for (Appeal a : s.appeals) {
                if (a.id == id && a.user == u) {
                    Plate p = u.plate(a.plate);
                    return State.answer("appeal_id", a.id, "plate_number", a.plate,
                            "appeal_state", p == null ? "None" : p.appealState,
                            "appeal_result", p == null ? "None" : p.appealResult,
                            "created_time", State.time(a.created), "approve_time", State.time(a.decided));
                }
            }
            throw new Refusal(ParkingServer.NO_DATA, "无此申诉");
        }
        Plate plate = own(u, r.required("plate_number"));
        if ("false".equals(plate.appealState) && "None".equals(plate.appealResult)) {
            throw new Refusal(ParkingServer.APPEAL_PENDING, "申诉处理中");
        }
        Appeal a = new Appeal();
        a.licence = r.files.get("licence");
        a.identity = r.files.get("identity");
        if (a.licence == null || a.identity == null) throw new Refusal(ParkingServer.BAD_REQUEST, "缺少行驶证或身份证照片");
        a.id = s.nextId();
        a.user = u;
        a.plate = plate.number;
        a.created = s.now();
        s.appeals.add(a);
        plate.appealState = "false";
        plate.appealResult = "None";
        return State.answer("appeal_id", a.id);
    }

    /** Approval binds the plate to the appellant and unbinds it from everyone else. */
    void decide(long appealId, boolean approved, String result) {
        for (Appeal a : s.appeals) {
            Plate plate = a.user.plate(a.plate);
            if (a.id != appealId || a.decided != 0 || plate == null) continue;
            a.decided = s.now();
            plate.appealState = String.valueOf(approved);
            plate.appealResult = result;
            if (approved) {
                for (User other : s.users) {
                    Plate p = other.plate(a.plate);
                    if (p != null) p.bound = other == a.user;
                }
            }
            return;
        }
        throw new Refusal(ParkingServer.NO_DATA, "无此申诉");
    }

    private static Plate own(User u, String number) {
        Plate p = u.plate(number);
        if (p == null) throw new Refusal(ParkingServer.PLATE_UNKNOWN, "您的车辆中没有该车牌");
        return p;
    }
}
