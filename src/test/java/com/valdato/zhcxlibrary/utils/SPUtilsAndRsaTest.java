/*
 * Checks two library helpers. SPUtils named SP_USER_INFO and the default SPUtils are separate
 * stores; values persist across new instances. A missing string comes back as "" or as the given
 * default, and clearing the default store leaves the user file intact.
 * DeviceUtils.encryptByPublicKey returns Base64 RSA ciphertext, and for longer input that means
 * several 128-byte blocks which decrypt, one by one, back to the original bytes.
 */
package com.valdato.zhcxlibrary.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import javax.crypto.Cipher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What login stores and sends: the user file survives across instances, the password goes RSA-encrypted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SPUtilsAndRsaTest {

  /** The 1024-bit public key the login, register and payment screens embed. */
  private static final String APP_KEY =
      "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsOD0oHb007bxLJwjkMZA5N44eZ3xUxm89jnHgpmP8Cy1+5b8gKWOiVMkHB4WAn2eblciwevpGNJH80b9G0ic52Shr5FlzOzek55NN24CSaTFNMjVFHkt6KtdUnGYanvyFVlRzwX119Oii7YQHhNYPSl6Zqk2I+N5gTkmtvpCJRQIDAQAB";

  @Test
  public void userFileIsSeparateFromDefaultAndClears() {
    Context context = RuntimeEnvironment.getApplication();
    // Each write goes through a new instance, so the reads below show the values persisted rather
    // than being held in one object.
    new SPUtils(context, "SP_USER_INFO").putString("LOGIN_NAME", "13800000000");
    new SPUtils(context, "SP_USER_INFO").putBoolean("agreement", true);
    new SPUtils(context).putString("USER_ID", "42");

    SPUtils user = new SPUtils(context, "SP_USER_INFO");
    assertEquals("13800000000", user.getString("LOGIN_NAME"));
    assertTrue(user.getBoolean("agreement", false));
    // USER_ID lives only in the default store, so the user file returns the empty default for it.
    assertEquals("", user.getString("USER_ID"));
    assertEquals("42", new SPUtils(context).getString("USER_ID"));

    new SPUtils(context).clear();
    // After clear the default store has no USER_ID, so the given default -1 is returned.
    assertEquals("-1", new SPUtils(context).getString("USER_ID", "-1"));
    // The user file keeps its login name through the clear.
    assertEquals("13800000000", user.getString("LOGIN_NAME"));
  }

  @Test
  public void encryptsWithTheAppKeyAndDecryptsWithThePrivateKey() throws Exception {
    byte[] appKey = Base64.decode(APP_KEY, Base64.DEFAULT);
    // A 1024-bit key gives 128-byte ciphertext blocks, so the 6-byte input encrypts to exactly one
    // block.
    assertEquals(128, Base64.decode(DeviceUtils.encryptByPublicKey("abc123".getBytes(), appKey), Base64.DEFAULT).length);

    // A fresh key pair is used so that the private half is available to decrypt.
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(1024);
    KeyPair pair = generator.generateKeyPair();
    // Longer than one 117-byte block, so it goes in two.
    byte[] body = new String(new char[150]).replace('\0', '充').getBytes(StandardCharsets.UTF_8);
    // The body is 450 bytes, 150 copies of a three-byte UTF-8 character, so the ciphertext runs to
    // several 128-byte blocks.
    byte[] sealed = Base64.decode(DeviceUtils.encryptByPublicKey(body, pair.getPublic().getEncoded()), Base64.DEFAULT);
    // The padding must match the helper's encryption for doFinal to accept each block.
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
    java.io.ByteArrayOutputStream plain = new java.io.ByteArrayOutputStream();
    // Each 128-byte slice is decrypted on its own, and the pieces are joined in order.
    for (int i = 0; i < sealed.length; i += 128) {
      plain.write(cipher.doFinal(sealed, i, 128));
    }
    // The joined plaintext must equal the body byte for byte.
    assertArrayEquals(body, plain.toByteArray());
  }
}
