package parking.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static parking.server.Client.status;

public class LotsTest {
    private static final Instant T0 = Instant.parse("2026-03-01T02:00:00Z");
    private ParkingServer server;
    private Client c;

    @Before
    public void start() throws Exception {
        server = ParkingServer.start(0);
        c = new Client(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    private List<Long> ids(JsonObject answer) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : answer.getAsJsonArray("parking_lots")) ids.add(e.getAsJsonObject().get("id").getAsLong());
        return ids;
    }

    private List<Long> lots(String... query) {
        return ids(c.get("v0.1/parklots/", query));
    }

    @Test
    public void pagesGoDownByIdUntilTheLastRowIsMinid() {
        JsonObject first = c.get("v0.1/parklots/", "city_code", "340", "start_index", "0", "max_results", "2", "pagedirect", "1");
        assertEquals(List.of(5L, 4L), ids(first));
        assertEquals(1, first.get("minid").getAsInt());
        assertEquals(5, first.get("maxid").getAsInt());
        assertEquals(List.of(3L, 2L), lots("city_code", "340", "start_index", "4", "max_results", "2", "pagedirect", "1"));
        assertEquals(List.of(1L), lots("city_code", "340", "start_index", "2", "max_results", "2", "pagedirect", "1"));
        assertEquals(List.of(), lots("city_code", "340", "start_index", "1", "max_results", "2", "pagedirect", "1"));
        assertEquals(List.of(5L, 4L, 3L), lots("city_code", "340", "start_index", "2", "max_results", "9", "pagedirect", "0"));
        JsonObject none = c.get("v0.1/parklots/", "city_code", "131");
        assertEquals("{\"status\":0,\"detail\":\"ok\",\"minid\":0,\"maxid\":0}", none.toString());
    }

    @Test
    public void filtersByCityTypeNameIdAndDistance() {
        assertEquals(List.of(7L, 6L), lots("city_code", "257"));
        assertEquals(List.of(4L, 2L), lots("city_code", "340", "lot_type", "open"));
        assertEquals(List.of(5L, 3L, 1L), lots("city_code", "340", "lot_type", "common"));
        assertEquals(List.of(5L, 4L, 3L, 2L, 1L), lots("city_code", "340", "lot_type", "all"));
        assertEquals(List.of(7L, 4L, 2L), lots("name", "路边"));
        assertEquals(List.of(3L), lots("parklotid", "3"));
        assertEquals(List.of(2L, 1L), lots("lot_type", "all", "latitude", "22.5431", "longitude", "114.0579", "distance", "0.5"));
        assertEquals(List.of(3L, 2L, 1L), lots("latitude", "22.5431", "longitude", "114.0579", "distance", "1"));
        assertEquals(1112, Lots.distance(22.5431, 114.0579, 22.5531, 114.0579), 1);
    }

    @Test
    public void gatesOpenAndCloseStaysPricedPerStartedHour() {
        server.setClock(Clock.fixed(T0, ZoneOffset.UTC));
        c.register("13800000010", "abc123");
        c.post("v0.1/vehicle/add/", "plate_number", "粤B12345");
        assertEquals(30007, status(c.get("v0.1/billing/bill/", "plate_number", "粤B12345")));
        assertEquals(0, status(c.post("v0.1/gate/", "parklotid", "2", "plate_number", "粤B12345", "direction", "in")));
        assertEquals(11, c.get("v0.1/parklots/", "parklotid", "2").getAsJsonArray("parking_lots").get(0)
                .getAsJsonObject().get("parking_spaces_available").getAsInt());
        assertEquals(30009, server.gate(1, "粤B12345", true));
        assertEquals(30007, server.gate(1, "粤B12345", false));
        assertEquals(0, c.get("v0.1/billing/bill/", "plate_number", "粤B12345").getAsJsonObject("trade_no").get("amount").getAsInt());

        server.setClock(Clock.fixed(T0.plus(Duration.ofMinutes(61)), ZoneOffset.UTC));
        JsonObject inside = c.get("v0.1/billing/bill/", "plate_number", "粤B12345").getAsJsonObject("trade_no");
        assertEquals(1200, inside.get("amount").getAsInt());
        assertEquals(61, inside.get("charged_duration").getAsInt());
        assertEquals("路边", inside.get("lot_type").getAsString());
        server.setClock(Clock.fixed(T0.plus(Duration.ofMinutes(150)), ZoneOffset.UTC));
        assertEquals(0, server.gate(2, "粤B12345", false));
        JsonObject bill = c.get("v0.1/billing/bill/", "plate_number", "粤B12345").getAsJsonObject("trade_no");
        assertEquals(1800, bill.get("amount").getAsInt());
        assertEquals(inside.get("out_trade_no"), bill.get("out_trade_no"));

        JsonObject stay = c.get("v0.1/parking/records/", "plate_number", "粤B12345").getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("2026-03-01 12:30:00", stay.get("out_time").getAsString());
        assertEquals(1800, stay.get("amount").getAsInt());
        assertEquals(40802, status(c.get("v0.1/parking/records/", "plate_number", "粤B99999")));
    }
}
