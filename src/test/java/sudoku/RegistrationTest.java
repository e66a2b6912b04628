/*
 * Walks the register form that an unpaid Start shows. Back returns to the main menu. Send fails
 * with the form's error alert and writes no record to the registration store, and dismissing the
 * alert returns to the canvas. Once Game.register stores the paid status, Start opens the save
 * slots instead of the form. Screens are told apart by the type or object the emulated display
 * shows.
 */
package sudoku;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

public class RegistrationTest {
    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    private static void awaitScreen(Class<?> type) throws InterruptedException {
        // Polls the display's current screen by class, with Game.await's time limit.
        Game.await(type.getSimpleName(), () -> type.isInstance(display().getCurrent()));
    }

    /** Start on the main menu, and the register form it shows. */
    private static SmsRegister start() throws Exception {
        Game.mainMenu(1);
        // smsClient is null until Start creates it, so it is checked before its form is compared.
        Game.await("register form",
                () -> Game.canvas.smsClient != null && display().getCurrent() == Game.canvas.smsClient.registerForm);
        return Game.canvas.smsClient;
    }

    @Test
    public void unpaidStartShowsTheFormWhoseSendFailsAndStoresNothingAndPaidStartOpensTheSaveSlots() throws Exception {
        Game.start();
        SmsRegister sms = start();
        // Commands are fired through the emulated display, as a soft key on the form fires them.
        display().commandAction(sms.backCommand, sms.registerForm);
        awaitScreen(SudokuCanvas.class);
        assertEquals(Game.MAIN_MENU, Game.get("screenState"));

        sms = start();
        display().commandAction(sms.sendCommand, sms.registerForm);
        awaitScreen(Alert.class);
        assertSame(sms.errorAlert, display().getCurrent());
        RecordStore store = RecordStore.openRecordStore("gs_sudoku2_regist", true);
        // An empty store shows the failed send recorded nothing.
        assertEquals(0, store.getNumRecords());
        store.closeRecordStore();
        display().commandAction(Alert.DISMISS_COMMAND, sms.errorAlert);
        awaitScreen(SudokuCanvas.class);
        sms = start();

        // The paid status is stored while the form is still shown; after back, the next Start
        // finds it and opens the save slots.
        Game.register();
        display().commandAction(sms.backCommand, sms.registerForm);
        awaitScreen(SudokuCanvas.class);
        Game.mainMenu(1);
        Game.await(Game.SAVE_SLOTS);
    }
}
