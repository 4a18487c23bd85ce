/*
 * Static helpers for the device UUID, notification channels, components and tasks. a0 keeps a UUID
 * encrypted in the preferences file named by R.string.uuid: a fresh AES key encrypts it (the token,
 * under token_access_key) and is itself encrypted with a key derived from the given secret (under
 * access_key); k reverses both steps with the encrypted_key secret. b0 and C keep a plain copy in
 * a file of the app's own.
 */
package c.d.a.d.d.n.r;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import com.square_enix.android_googleplay.deepinsanity.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.storage.PrefsHelper;

public final class c_2 {
    public static final String UUID_FILE = "uuid";

    /**
     * Reverses a0. The encrypted_key resource is hashed into the wrapping key, which decrypts the
     * stored data key from key; that data key then decrypts token back into the UUID. A wrong
     * secret, altered bytes (the GCM tag check fails) or malformed Base64 all give null instead of
     * an exception.
     */
    public static String k(Context context, String token, String key) {
        try {
            byte[] secret = deriveKey(context.getString(R.string.encrypted_key));
            byte[] dataKey = decrypt(secret, Base64.decode(key, Base64.NO_WRAP));
            return new String(decrypt(dataKey, Base64.decode(token, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Each call draws a new data key and new nonces, so storing the same UUID twice gives
     * different token and key strings; both go to one putPairs call so they stay matched. For a
     * 36-character UUID the token is 12 + 36 + 16 = 64 bytes (88 Base64 characters), and the
     * wrapped key is 12 + 16 + 16 = 44 bytes (60 characters).
     */
    public static void a0(Context context, String uuid, String secret) throws IOException {
        try {
            byte[] dataKey = new byte[16];
            new SecureRandom().nextBytes(dataKey);
            String token = Base64.encodeToString(encrypt(dataKey, uuid.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            String key = Base64.encodeToString(encrypt(deriveKey(secret), dataKey), Base64.NO_WRAP);
            PrefsHelper.putPairs(context, context.getString(R.string.uuid), new PrefsHelper.KeyValuePair[]{
                    PrefsHelper.newPair(context.getString(R.string.access_key), key),
                    PrefsHelper.newPair(context.getString(R.string.token_access_key), token)});
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * Replaces any earlier copy, because FileOutputStream truncates the file. No line end is
     * written, so C returns exactly the stored text.
     */
    public static void b0(Context context, String uuid) throws IOException {
        try (FileOutputStream stream = new FileOutputStream(new File(context.getFilesDir(), UUID_FILE))) {
            stream.write(uuid.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Null means no copy was ever written; otherwise the whole file is read back as UTF-8.
     */
    public static String C(Context context) throws IOException {
        File file = new File(context.getFilesDir(), UUID_FILE);
        if (!file.exists()) {
            return null;
        }
        // readFully throws an EOFException if the file holds fewer bytes than the length taken
        // here.
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream stream = new DataInputStream(new FileInputStream(file))) {
            stream.readFully(bytes);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Notification channels exist from API 26 (O) on. An older system, a missing
     * NotificationManager or a null id all give null without a lookup.
     */
    public static NotificationChannel u(Context context, String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        return manager == null || channelId == null ? null : manager.getNotificationChannel(channelId);
    }

    /**
     * DONT_KILL_APP keeps the process running while the component's enabled state changes.
     */
    public static void F(PackageManager pm, ComponentName component, int state) {
        pm.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
    }

    /**
     * Builds a j, passes it the exception through c and returns its a field; w does the same with
     * a result through b.
     */
    public static <T> c.d.a.d.o.d0<T> v(Exception exception) {
        c.d.a.d.o.j<T> source = new c.d.a.d.o.j<>();
        source.c(exception);
        return source.a;
    }

    public static <T> c.d.a.d.o.d0<T> w(T result) {
        c.d.a.d.o.j<T> source = new c.d.a.d.o.j<>();
        source.b(result);
        return source.a;
    }

    /**
     * Takes the SHA-256 of the secret's UTF-8 bytes and keeps the first 16 bytes, giving an
     * AES-128 key. The same secret always gives the same key, which is what lets k undo a0.
     */
    private static byte[] deriveKey(String secret) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
        return Arrays.copyOf(digest, 16);
    }

    /** AES-GCM with a random 12-byte nonce written ahead of the ciphertext. */
    private static byte[] encrypt(byte[] key, byte[] plain) throws GeneralSecurityException {
        byte[] nonce = new byte[12];
        new SecureRandom().nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
        byte[] sealed = cipher.doFinal(plain);
        byte[] out = Arrays.copyOf(nonce, nonce.length + sealed.length);
        System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
        return out;
    }

    /**
     * Expects the layout that encrypt writes: the first 12 bytes are the nonce and the rest is
     * ciphertext followed by its 128-bit tag. A 64-byte token therefore decrypts to 36 bytes of
     * plain text.
     */
    private static byte[] decrypt(byte[] key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, data, 0, 12));
        return cipher.doFinal(data, 12, data.length - 12);
    }
}
