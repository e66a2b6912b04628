/*
 * Runs a pay-by-SMS registration screen. On construction it builds the message text from two ints
 * in a bundled resource, reads the saved registration status from a record store, and then either
 * goes straight to the game (status 2) or shows the register form. Pressing send starts run on a
 * new thread, which sends the same text once per count: the first two to one port and the last to
 * another. A send failure shows an error alert over the game and returns; only when the last send
 * succeeds is status 2 written back, so later launches skip the form.
 */
package sudoku;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SmsRegister implements CommandListener, Runnable {

    final int primaryPort = 6655328;
    final int secondaryPort = 66550;

    Display display;
    SudokuCanvas gameView;
    Form registerForm;
    Form registeredForm;
    Alert receivingAlert;
    Alert errorAlert;
    MessageConnection connection;
    String payload;
    int code;
    Message smsMessage;
    /**
     * run sends this many messages in sequence, not only after a failure, and registration
     * completes only after the last one.
     */
    int retryCount = 3;
    String phoneNumber;
    /**
     * 2 means registered: the constructor then skips the form, and run stores 2 after its final
     * send. Any other value shows the register form, including the default 0 when no record
     * exists.
     */
    public int registerStatus;
    boolean sending;
    /**
     * When true, pressing send returns to the game at once while the messages go out in the
     * background. When false, the receiving alert stays up during sending.
     */
    boolean canSend;

    public SmsRegister(String tel, SudokuCanvas game, boolean send, Display display) {
        payload = loadPayload();
        phoneNumber = tel;
        this.display = display;
        gameView = game;
        canSend = send;
        loadRegisterState();
        registerForm = new Form("注册");
        registerForm.append("注册费4元,发送3条短信完成");
        registerForm.addCommand(sendCommand);
        registerForm.addCommand(backCommand);
        registerForm.setCommandListener(this);
        registeredForm = new Form("已注册");
        registeredForm.append("内容：您的操作已成功，祝您游戏快乐");
        registeredForm.addCommand(backCommand);
        registeredForm.addCommand(backCommand);
        registeredForm.setCommandListener(this);
        receivingAlert = new Alert("SMS Receive");
        // -2 is Alert.FOREVER, so the alert stays until the user dismisses it.
        receivingAlert.setTimeout(-2);
        receivingAlert.setCommandListener(this);
        receivingAlert.setString("Receiving...");
        errorAlert = new Alert("错误",
                "不能发送",
                null,
                AlertType.ERROR);
        if (registerStatus == 2) {
            showGame();
        } else {
            display.setCurrent(registerForm);
        }
    }

    /**
     * The second argument is the MIDP command type (4 OK, 2 BACK, 7 EXIT) and the third is the
     * priority. Field initialisers run before the constructor body, so the forms receive non-null
     * commands.
     */
    Command sendCommand = new Command("发送", 4, 1);
    Command backCommand = new Command("返回", 2, 2);
    Command exitCommand = new Command("退出", 7, 2);

    public void commandAction(Command c, Displayable arg1) {
        if (c == sendCommand) {
            if (canSend) {
                showGame();
            } else {
                try {
                    display.setCurrent(receivingAlert);
                } catch (Exception e) {
                    System.out.println("display.setCurrent(sending);");
                }
            }
            // The thread starts in both branches, so the messages are sent either way and the
            // network calls never block the UI thread.
            new Thread(this).start();
        } else if (c == backCommand || c == Alert.DISMISS_COMMAND) {
            // The receiving alert's dismiss comes here, as its listener is this object.
            showGame();
        } else if (c == exitCommand) {
            showGame();
        }
    }

    /**
     * Joins two ints from the resource with fixed letters into the SMS text and keeps the first
     * int in code. If the resource is missing or a read fails, the result stays null.
     */
    private String loadPayload() {
        String s = null;
        InputStream is = getClass().getResourceAsStream("/pic/w.w");
        DataInputStream dis = new DataInputStream(is);
        if (is != null) {
            try {
                code = dis.readInt();
                s = "YXG" + code + "W" + dis.readInt() + "PM14";
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                try {
                    dis.close();
                    dis = null;
                    is = null;
                } catch (IOException ex1) {
                    ex1.printStackTrace();
                }
            }
        } else {
            System.out.println("no w.w found");
        }
        return s;
    }

    /**
     * The status is the first int of record 1. A missing store or record, or any read error,
     * leaves registerStatus unchanged, which is 0 on first launch.
     */
    protected void loadRegisterState() {
        try {
            byte[] data = accessRecordStore(true, null, "gs_sudoku2_regist");
            if (data != null) {
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bais);
                registerStatus = dis.readInt();
                bais.close();
                bais = null;
                dis.close();
                dis = null;
            }
        } catch (Exception e) {
        }
    }

    public void showGame() {
        gameView.clearSmsClient();
        display.setCurrent(gameView);
        gameView.show();
    }

    /**
     * Each pass opens a fresh connection, sends the payload once and closes it, with no pause
     * between sends.
     */
    public void run() {
        for (int i = 0; i < retryCount; i++) {
            MessageConnection connection = null;
            try {
                if (i < 2) {
                    connection = (MessageConnection) Connector.open("sms://" + primaryPort);
                } else {
                    connection = (MessageConnection) Connector.open("sms://" + secondaryPort);
                }
                TextMessage query = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
                query.setPayloadText(String.valueOf(payload));
                connection.send(query);
                if (connection != null) {
                    connection.close();
                    connection = null;
                }
            } catch (Exception e) {
                try {
                    if (connection != null) {
                        connection.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                // Queued behind the game screen that showGame asked for, so that it cannot hide
                // the alert.
                display.callSerially(new Runnable() {
                    public void run() {
                        display.setCurrent(errorAlert, gameView);
                    }
                });
                // Returning here skips saving the status, so a failure at any send makes the form
                // appear again on the next launch.
                gameView.clearSmsClient();
                return;
            }
            // The status is saved only after the final message, so with retryCount 3 that happens
            // only at i == 2.
            if (i == retryCount - 1) {
                registerStatus = 2;
                saveRegisterState();
            }
        }
    }

    // Reads record 1 when read is true; otherwise recreates the store holding writeData.
    public byte[] accessRecordStore(boolean read, byte[] writeData, String name) {
        byte[] b = null;
        // A write with no data is refused before the old store is deleted, so the saved state is
        // not wiped.
        if (writeData == null && !read) {
            return null;
        }
        if (!read) {
            try {
                // Deleting first normally leaves the reopened store empty, so a write takes the
                // addRecord branch and becomes record 1. setRecord covers a store that could not
                // be deleted.
                RecordStore.deleteRecordStore(name);
            } catch (Exception e) {
            }
        }
        try {
            RecordStore recordStore = RecordStore.openRecordStore(name, true);
            // A read from an empty store leaves b null.
            if (recordStore.getNumRecords() == 0) {
                if (!read) {
                    recordStore.addRecord(writeData, 0, writeData.length);
                }
            } else {
                if (read) {
                    b = recordStore.getRecord(1);
                } else {
                    recordStore.setRecord(1, writeData, 0, writeData.length);
                }
            }
            recordStore.closeRecordStore();
            recordStore = null;
        } catch (Exception e) {
        }
        return b;
    }

    /**
     * Writes the status as one big-endian int, the same format that loadRegisterState reads back.
     */
    protected void saveRegisterState() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(registerStatus);
            byte[] data = baos.toByteArray();
            accessRecordStore(false, data, "gs_sudoku2_regist");
            dos.close();
            dos = null;
            baos.close();
            baos = null;
        } catch (Exception e) {
        }
    }
}
