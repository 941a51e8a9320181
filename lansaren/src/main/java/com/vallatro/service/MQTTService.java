/*
 * Keeps an MQTT connection open from a started service, using Paho's MqttAndroidClient with the
 * host, user name, password and topic taken from the start intent. initClient tears down any
 * earlier client and builds a new one with its options and will message. It then registers a
 * connectivity receiver and a destroy receiver and calls connect(). On success connectListener
 * subscribes to the topic, and mqttCallback hands each arriving message to MessageProcessor and
 * MqttMessageBus. Failures and lost connections call connect() again, and the connectivity
 * receiver retries when isStarting and connectionFailed are true and isLinkEstablished is false.
 * onDestroy disconnects and sends a broadcast that destroyReceiver handles by starting the service
 * again when the stored credentials and topic are non-empty.
 */
package com.vallatro.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.vallatro.event.MessageEvent;
import com.vallatro.event.MqttMessageBus;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 用于MQTT连接的服务
 *
 * 服务根据 onStartCommand() 接收到的参数建立连接
 */
public class MQTTService extends Service {
    /**
     * 订阅主题的信息 与发布主题的信息
     */
    private String host = "";
    private String userName = "";
    private String password = "";
    /**
     * Both topic and mqttClient are static, so every instance of the service shares them;
     * initClient replaces the client each time it runs.
     */
    private static String topic = "";
    /**
     * 是否已连接
     */
    boolean isConnected = false;
    /**
     * 判断网络状态用的
     */
    private ConnectivityManager connectivityManager;
    /**
     * 初始化mqtt用的
     * mqttAndroidClient
     * mqttConnectOptions
     */
    private static MqttAndroidClient mqttClient;
    private MqttConnectOptions connectOptions;
    /**
     * Payload of the most recently received message, which initClient uses as the will message of
     * the next client.
     */
    private String lastMessage;
    /**
     * 初始化服务是否开启
     */
    private boolean isStarting = false;
    /**
     * 广播intent
     */
    private Intent destroyIntent;
    /**
     * 连接的服务是否断开
     */
    private boolean connectionFailed = false;
    /**
     * 是否成功连接服务  且建立连接
     */
    private boolean isLinkEstablished = false;

    /**
     * 连接操作回调 返回连接成功跟连接失败的信息
     */
    private IMqttActionListener connectListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken iMqttToken) {
            Log.e("MQTTService", "连接成功 iMqttActionListener");
            try {
                // Subscribes at QoS 1 only when a topic was given; with an empty topic the link
                // still counts as established.
                if (mqttClient != null && topic != null && !topic.equals("")) {
                    mqttClient.subscribe(topic, 1);
                }
            } catch (MqttException e) {
                e.printStackTrace();
            }
            isConnected = true;
            //建立了连接
            isLinkEstablished = true;
            connectionFailed = false;
        }

        @Override
        public void onFailure(IMqttToken iMqttToken, Throwable exception) {
            if (exception != null) {
                Log.e("MQTTService", "连接 iMqttActionListener  onFailure ： " + exception.toString());
            }
            // Marks the link as failed and started, so connectivityReceiver will retry later, then
            // tries connect() at once. connect() makes no attempt while no network is available.
            isConnected = false;
            isLinkEstablished = false;
            connectionFailed = true;
            isStarting = true;
            //没有连接，重连
            connect();
        }
    };

    /**
     * connectionLost 连接失败重连
     * messageArrived 接收信息
     * deliveryComplete 发布信息完成
     */
    private MqttCallback mqttCallback = new MqttCallback() {
        /**
         * 接收信息 接收服务器发送过来 或者本机连接的其他客户端发送的信息
         * @param topicName 运行中设备的主题名
         * @param mqttMessage 接收的信息
         */
        @Override
        public void messageArrived(String topicName, MqttMessage mqttMessage) throws Exception {
            // The payload is decoded with the platform default charset; the same text goes to
            // MessageProcessor and is kept as lastMessage.
            String message = new String(mqttMessage.getPayload());
            lastMessage = message;
            MessageProcessor processor = new MessageProcessor();
            processor.process(message);
            String messageInfo = topicName + ";qos:" + mqttMessage.getQos()
                    + ";retained:" + mqttMessage.isRetained();
            // Subscribers of MqttMessageBus receive an event with the fixed code 274 and
            // mqttMessage.toString().
            MessageEvent mqttRefreshEvent = new MessageEvent(274, mqttMessage.toString());
            MqttMessageBus.getInstance().post(mqttRefreshEvent);
            Log.e("MQTTService", "messageArrived:" + message);
            Log.i("MQTTService", messageInfo);
        }

        /**
         * 发布信息完成
         */
        @Override
        public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
            Log.e("MQTTService", "deliveryComplete");
        }

        /**
         * 连接失败重连 比如网断了
         * @param cause 描述信息
         */
        @Override
        public void connectionLost(Throwable cause) {
            if (cause != null) {
                Log.e("MQTTService", "connectionLost 连接失败重连: " + cause.toString());
            } else {
                Log.e("MQTTService", "connectionLost 连接失败重连: " + cause);
            }

            // isLinkEstablished is left as it was, true after an earlier success, so
            // connectivityReceiver will not retry for this loss; the retry here is the connect()
            // call below.
            connectionFailed = true;
            isStarting = true;
            connect();
        }
    };

    /**
     * 当服务被开启后执行
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("MQTTService", "intent : " + intent);
        Log.e("MQTTService", "flags : " + flags);
        Log.e("MQTTService", "startId : " + startId);
        if (intent != null) {
            isStarting = false;
            host = intent.getStringExtra("host");
            userName = intent.getStringExtra("userName");
            password = intent.getStringExtra("psw");
            topic = intent.getStringExtra("topic");
            // Each start with an intent builds a new client and replaces the static one, which it
            // disconnects and unbinds first, and registers both receivers anew.
            initClient();

        }
        // isStarting ends true after every start call, with or without an intent.
        isStarting = true;
        super.onStartCommand(intent, flags, startId);
        // START_REDELIVER_INTENT asks the system to restart the service after it is killed and
        // deliver the last intent again, so the connection settings come back.
        return START_REDELIVER_INTENT;
    }

    //初始mqttAndroidClient及mqttConnectOptions
    //注册网络变化广播
    private void initClient() {
        isConnected = false;
        Log.e("MQTTService", "init 开始");
        if (mqttClient != null) {
            try {
                if (mqttClient.isConnected()) {
                    mqttClient.disconnect();
                }
            } catch (MqttException e) {
                e.printStackTrace();
            }
            mqttClient.unregisterResources();
        }
        //客户端连接类
        mqttClient = new MqttAndroidClient(MQTTService.this, host, userName,
                new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
        // The client above takes the user name as its client id and keeps in-flight state only in
        // memory. With clean session off, the broker keeps this id's subscriptions and queued
        // messages across reconnects.
        connectOptions = new MqttConnectOptions();
        //客户端连接参数   用于身份验证
        connectOptions.setCleanSession(false);
        connectOptions.setAutomaticReconnect(true);
        // The timeout of 10 and keep-alive of 20 are seconds in Paho's options.
        connectOptions.setConnectionTimeout(10);
        connectOptions.setKeepAliveInterval(20);
        connectOptions.setUserName(userName);
        connectOptions.setPassword(password.toCharArray());

        //安卓客户端安装mqtt 回调用
        mqttClient.setCallback(mqttCallback);

        //设置遗嘱消息
        Integer qos = 0;
        Boolean retain = false;
        // A will is set only when a message is stored and either it or the topic is non-empty; for
        // example, on the first start lastMessage is null, so no will is set. The will carries
        // that last message on the topic at QoS 0, not retained.
        if (lastMessage != null && (!lastMessage.equals("")
                || !topic.equals(""))) {
            try {
                if (connectOptions != null) {
                    connectOptions.setWill(topic, lastMessage.getBytes(), qos.intValue(), retain.booleanValue());
                }
            } catch (Exception e) {
                Log.i("MQTTService", "Exception Occured", e);
                // An error while setting the will is passed to connectListener.onFailure, which
                // marks the link as failed and calls connect().
                if (connectListener != null) {
                    connectListener.onFailure(null, e);
                }
            }
        }
        //网络广播变化监听
        if (connectivityManager != null) {
            // Getting here means an earlier initClient already registered both receivers, so they
            // are unregistered before being registered again.
            unregisterReceiver(connectivityReceiver);
            unregisterReceiver(destroyReceiver);
        }
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        //服务销毁监听
        registerReceiver(destroyReceiver, new IntentFilter("com.mqttService.destroy"));
        //开始连接
        connect();
    }


    /**
     * Connects only when a client exists, it is not already connected and a network is available;
     * connectListener receives the outcome.
     */
    private void connect() {
        Log.e("MQTTService", "doClientConnection client是否为空 " + mqttClient);
        Log.e("MQTTService", "doClientConnection 是否已经连接 " + mqttClient.isConnected());
        // Connect to the MQTT server
        //如果连接没有建立则请求建立连接
        if (mqttClient != null && !mqttClient.isConnected() && isNetworkAvailable()) {
            Log.e("MQTTService", "doClientConnection 开始连接");
            try {
                mqttClient.connect(connectOptions, null, connectListener);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查当前是否有可用网络
     */
    private boolean isNetworkAvailable() {
        // When there is no available active network, it shows a toast and sets the flags so
        // connectivityReceiver will retry once a network comes back.
        boolean isNetworkAvailable = true;
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            Toast.makeText(this, "没有可用网络", Toast.LENGTH_LONG).show();
            Log.i("MQTTService", "MQTT 没有可用网络");
            isStarting = true;
            connectionFailed = true;
            isLinkEstablished = false;
            isNetworkAvailable = false;
        } else {
            Log.i("MQTTService", "MQTT当前网络名称：" + info.getTypeName());
        }
        return isNetworkAvailable;
    }

    /**
     * 监听网络变化
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("MQTT", "MqttReceiver  接收到getAction ：" + intent.getAction());
            // Retries only for connectivity changes where a network is now available and the flags
            // show a failed, unestablished link. For example, a drop seen here clears
            // isLinkEstablished through isNetworkAvailable, so the next broadcast with a network
            // calls connect().
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (isNetworkAvailable()) {
                    if (isStarting) {
                        //网络是连接的
                        if (connectionFailed) {
                            if (!isLinkEstablished) {
                                connect();
                            }
                        }
                    }
                }
            }

        }
    };

    /**
     * 监听注销服务广播
     */
    private final BroadcastReceiver destroyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("MQTT", "destroyReceiver  接收到getAction ：" + intent.getAction());
            // Restarts the service with the stored host, credentials and topic, but only when user
            // name, password and topic are all non-empty.
            if (intent.getAction().equals("com.mqttService.destroy")) {
                Intent intentService = new Intent(context, MQTTService.class);
                if (!userName.equals("") && (!password.equals("") &
                        !topic.equals(""))) {
                    intentService.putExtra("host", host);
                    intentService.putExtra("userName", userName);
                    intentService.putExtra("psw", password);
                    intentService.putExtra("topic", topic);
                    context.startService(intentService);
                    isLinkEstablished = true;
                }
            }

        }
    };


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it runs through startService.
        return null;
    }

    @Override
    public void onDestroy() {
        try {
            // Disconnects before the destroy broadcast is sent; a start without an intent built no
            // client.
            if (mqttClient != null) {
                mqttClient.disconnect();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
        Log.i("MQTTService", "mqtt ******************发送mqttService onDestroy*****************");
        // Uses the same action that destroyReceiver listens for.
        destroyIntent = new Intent("com.mqttService.destroy");
        sendBroadcast(destroyIntent);
        super.onDestroy();
    }
}
