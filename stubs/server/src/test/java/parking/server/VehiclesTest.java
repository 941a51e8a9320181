package parking.server;

import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static parking.server.Client.status;

public class VehiclesTest {
    private ParkingServer server;

    @Before
    public void start() throws Exception {
        server = ParkingServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static JsonObject plate(Client c, int index) {
        return c.get("v0.1/account/userinfo/").getAsJsonArray("records").get(0).getAsJsonObject()
                .getAsJsonArray("plate_number_data").get(index).getAsJsonObject();
    }

    @Test
    public void aPlateStandsOnceInTheList() {
        Client c = new Client(server).register("13800000030", "abc123");
        assertEquals(0, status(c.post("v0.1/vehicle/add/", "plate_number", "粤B40001")));
        assertEquals(40801, status(c.post("v0.1/vehicle/add/", "plate_number", "粤B40001")));
        assertEquals(0, status(c.post("v0.1/vehicle/add/", "plate_number", "粤B40002")));
        assertEquals(40801, status(c.post("v0.1/vehicle/modify/", "old_plate_number", "粤B40002", "plate_number", "粤B40001")));
        assertEquals(0, status(c.post("v0.1/vehicle/modify/", "old_plate_number", "粤B40002", "plate_number", "粤B40003")));
        assertEquals(40802, status(c.post("v0.1/vehicle/delete/", "plate_number", "粤B40002")));
        assertEquals(0, status(c.post("v0.1/vehicle/delete/", "plate_number", "粤B40001")));
        JsonObject me = c.get("v0.1/account/userinfo/").getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("[{\"plate_number\":\"粤B40003\"}]", me.get("vehicles").toString());
        assertEquals("[\"粤B40003\"]", me.get("plates").toString());
    }

    @Test
    public void aPlateBoundElsewhereIsWonByAnApprovedAppeal() {
        Client owner = new Client(server).register("13800000031", "abc123");
        Client claimant = new Client(server).register("13800000032", "abc123");
        owner.post("v0.1/vehicle/add/", "plate_number", "粤B50000");
        claimant.post("v0.1/vehicle/add/", "plate_number", "粤B50000");
        assertEquals(0, status(owner.post("v0.1/vehicle/bind/", "plate_number", "粤B50000")));
        assertEquals(40800, status(claimant.post("v0.1/vehicle/bind/", "plate_number", "粤B50000")));

        byte[] photo = {1, 2, 3};
        assertEquals(10002, status(claimant.multipart("v0.1/vehicle/appeal/", Map.of("plate_number", "粤B50000"), Map.of("licence", photo))));
        JsonObject filed = claimant.multipart("v0.1/vehicle/appeal/", Map.of("plate_number", "粤B50000"),
                Map.of("licence", photo, "identity", photo));
        assertEquals(40803, status(claimant.multipart("v0.1/vehicle/appeal/", Map.of("plate_number", "粤B50000"),
                Map.of("licence", photo, "identity", photo))));
        assertEquals("false", plate(claimant, 0).get("appeal_state").getAsString());
        assertEquals("None", plate(claimant, 0).get("appeal_result").getAsString());

        long id = filed.get("appeal_id").getAsLong();
        assertEquals(0, server.decideAppeal(id, true, "申诉成功"));
        assertEquals(50001, server.decideAppeal(id, false, "again"));
        assertEquals(true, plate(claimant, 0).get("bind_state").getAsBoolean());
        assertEquals(false, plate(owner, 0).get("bind_state").getAsBoolean());
        assertEquals("申诉成功", claimant.get("v0.1/vehicle/appeal/", "appeal_id", String.valueOf(id)).get("appeal_result").getAsString());

        claimant.post("v0.1/account/smscode/", "mobile", "13800000032");
        assertEquals(20001, status(claimant.post("v0.1/vehicle/unbind/", "plate_number", "粤B50000", "captcha", "x")));
        assertEquals(0, status(claimant.post("v0.1/vehicle/unbind/", "plate_number", "粤B50000",
                "captcha", server.lastSmsCode("13800000032"))));
        assertEquals(false, plate(claimant, 0).get("bind_state").getAsBoolean());
    }
}
