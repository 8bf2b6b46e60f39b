package com.calratro.iot.prevention.ui.base;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.os.Build;
import android.os.Bundle;

import java.io.Closeable;
import java.io.IOException;

/**
 * The screens that read NFC cards. While the screen is in the foreground every tag the phone
 * sees is sent to it (foreground dispatch) and handed to handleNfcIntent together with the
 * screen's card id, which the subclass sets from the tag id.
 * <p>
 * The boolean passed with a tag intent is false for a card just laid on the phone and true when
 * the intent that started the screen is replayed on its first resume; failed reads only show a
 * message for the former.
 */
public class BaseNFCActivity extends BaseCompatActivity {

    private NfcAdapter nfcAdapter;
    private PendingIntent nfcPendingIntent;
    /**
     * The tag intent that started the screen, handled once on the first resume.
     */
    private Intent launchTagIntent;
    private String cardId;
    private IsoDep isoDep;
    private MifareClassic mifareClassic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(true);
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter != null) {
            // The system fills the tag into this intent, so it has to stay mutable.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
            Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            nfcPendingIntent = PendingIntent.getActivity(this, 0, intent, flags);
        }
        if (savedInstanceState == null && isTagIntent(getIntent())) {
            launchTagIntent = getIntent();
        }
    }

    /**
     * Sets up the screen's views; subclasses set their layout first and then call super, which
     * sets up the toolbar.
     */
    protected void initViews(boolean displayHomeAsUpEnabled) {
        initToolbar(displayHomeAsUpEnabled);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent, null, null);
        }
        if (launchTagIntent != null) {
            Intent intent = launchTagIntent;
            launchTagIntent = null;
            handleNfcIntent(intent, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (isTagIntent(intent)) {
            setIntent(intent);
            handleNfcIntent(intent, false);
        }
    }

    private static boolean isTagIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        return NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action);
    }

    /**
     * A tag intent for the screen; replayed is true when it is the intent that started the
     * screen rather than a card just read.
     */
    protected void handleNfcIntent(Intent intent, boolean replayed) {
        onNfcIntent(intent, replayed);
    }

    /**
     * The same hook under the other name some screens override; called by handleNfcIntent.
     */
    protected void onNfcIntent(Intent intent, boolean replayed) {
    }

    /**
     * Closes any connection to the previous card and forgets it, before a new card is read.
     */
    protected void resetNfcState() {
        closeQuietly(isoDep);
        closeQuietly(mifareClassic);
        isoDep = null;
        mifareClassic = null;
        cardId = null;
    }

    protected void prepareNfc() {
        resetNfcState();
    }

    private static void closeQuietly(Closeable tech) {
        if (tech == null) {
            return;
        }
        try {
            tech.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setIsoDep(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    public void setIsoDepTag(IsoDep isoDep) {
        setIsoDep(isoDep);
    }

    public void setMifareClassic(MifareClassic mifareClassic) {
        this.mifareClassic = mifareClassic;
    }

    public void setMifareTag(MifareClassic mifareClassic) {
        setMifareClassic(mifareClassic);
    }

    /**
     * The id of the card last read, as hex text, or null.
     */
    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardCode() {
        return getCardId();
    }

    public void setCardCode(String cardCode) {
        setCardId(cardCode);
    }

    public String getNfcId() {
        return getCardId();
    }

    public void setNfcId(String nfcId) {
        setCardId(nfcId);
    }
}
