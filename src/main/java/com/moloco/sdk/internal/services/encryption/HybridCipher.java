/*
 * Encrypts and decrypts data with a hybrid scheme. Each instance generates one random 256-bit
 * symmetric key during construction and uses it, with a lazily built IV, for encryptWithSecretKey
 * and the one-argument decryptWithSecretKey. wrapSecretKey encrypts that key's raw bytes under a
 * caller's public key, and the holder of the private key can recover them with
 * decryptWithPrivateKey and pass them, with the ciphertext, to the two-argument
 * decryptWithSecretKey. Algorithm and transformation names live in Lazy fields that are resolved
 * on first use and then cached, and each operation gets a new Cipher.
 */
package com.moloco.sdk.internal.services.encryption;

import android.util.Base64;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.firebase.crashlytics.internal.concurrency.c_2;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class HybridCipher implements CipherService {
    public static final int STABILITY_PARAMETERS = 8;

    /**
     * Resolved on the first getValue and cached for the life of the instance; the three Lazy name
     * fields below follow the same pattern.
     */
    @NotNull
    public final Lazy keyFactoryAlgorithm = LazyKt.lazy(new c_2(22));

    @NotNull
    public final Lazy asymmetricTransformation = LazyKt.lazy(new c_2(23));

    @NotNull
    public final Lazy symmetricAlgorithm = LazyKt.lazy(new c_2(24));

    @NotNull
    public final Lazy symmetricTransformation = LazyKt.lazy(new c_2(25));

    // Declared after symmetricAlgorithm, which the key generation reads.
    @NotNull
    public final SecretKeySpec secretKey = generateSecretKey();

    /**
     * Created on first use and then reused, so every encrypt and decrypt on one instance,
     * including the two-argument decrypt with a caller's key, uses the same IV.
     */
    @NotNull
    public final Lazy ivSpec = LazyKt.lazy(new c_2(26));

    /**
     * Base64-decodes its input and reads the result as UTF-8.
     */
    public static final String createKeyFactoryAlgorithm() {
        byte[] bytes = Base64.decode(new byte[]{}, 0);
        return StringsKt.decodeToString(bytes);
    }

    /**
     * Reads the bytes as UTF-8 directly, without the Base64 step used by
     * createKeyFactoryAlgorithm.
     */
    public static final String createAsymmetricTransformation() {
        return StringsKt.decodeToString(new byte[]{});
    }

    public static final String createSymmetricAlgorithm() {
        return StringsKt.decodeToString(new byte[]{});
    }

    public static final String createSymmetricTransformation() {
        byte[] bytes = Base64.decode(new byte[]{}, 0);
        return StringsKt.decodeToString(bytes);
    }

    /**
     * Cipher.init rejects this IV with InvalidAlgorithmParameterException if its length does not
     * fit the symmetric transformation.
     */
    public static final IvParameterSpec createIvSpec() {
        byte[] bytes = Base64.decode("", 0);
        return new IvParameterSpec(bytes);
    }

    /**
     * Called from the secretKey initializer, so it runs once per instance during construction and
     * gives each instance its own key.
     */
    public final SecretKeySpec generateSecretKey() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(getSymmetricAlgorithm());
            // Requests a 256-bit key, and a provider that cannot supply that size fails here.
            keyGenerator.init(256);
            return new SecretKeySpec(keyGenerator.generateKey().getEncoded(), getSymmetricAlgorithm());
        } catch (Throwable th) {
            // Any failure, such as an unknown algorithm name, propagates unchanged out of the
            // constructor, so no instance is created.
            throw sneakyThrow(th);
        }
    }

    public final String getAsymmetricTransformation() {
        return (String) this.asymmetricTransformation.getValue();
    }

    public final String getKeyFactoryAlgorithm() {
        return (String) this.keyFactoryAlgorithm.getValue();
    }

    @Override // com.moloco.sdk.internal.services.encryption.CipherService
    @NotNull
    public SecretKeySpec getSecretKey() {
        return this.secretKey;
    }

    @Override // com.moloco.sdk.internal.services.encryption.CipherService
    @NotNull
    public IvParameterSpec getIvSpec() {
        return (IvParameterSpec) this.ivSpec.getValue();
    }

    public final String getSymmetricAlgorithm() {
        return (String) this.symmetricAlgorithm.getValue();
    }

    public final String getSymmetricTransformation() {
        return (String) this.symmetricTransformation.getValue();
    }

    public final PublicKey parsePublicKey(String publicKeyPem) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Expects the Base64 body of an X.509 SubjectPublicKeyInfo encoding; input that is not
        // valid Base64 or not that encoding throws.
        byte[] bytes = Base64.decode(publicKeyPem, Base64.DEFAULT);
        return KeyFactory.getInstance(getKeyFactoryAlgorithm()).generatePublic(new X509EncodedKeySpec(bytes));
    }

    @Override // com.moloco.sdk.internal.services.encryption.CipherService
    @NotNull
    public String decryptWithSecretKey(@NotNull byte[] encrypted, @NotNull byte[] secretKeyBytes) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // A new Cipher per call means no cipher state is carried between operations or shared by
        // threads using this instance.
        Cipher cipher = Cipher.getInstance(getSymmetricTransformation());
        // The key is built from the caller's bytes with the symmetric algorithm name, but the IV
        // is still this instance's ivSpec.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secretKeyBytes, getSymmetricAlgorithm()), getIvSpec());
        // decodeToString reads the plaintext as UTF-8, so this method suits only text payloads.
        return StringsKt.decodeToString(cipher.doFinal(encrypted));
    }

    @Override // com.moloco.sdk.internal.services.encryption.CipherService
    @NotNull
    public byte[] encryptWithPublicKey(@NotNull byte[] data, @NotNull String publicKeyPem) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(getAsymmetricTransformation());
        cipher.init(Cipher.ENCRYPT_MODE, parsePublicKey(publicKeyPem));
        return cipher.doFinal(data);
    }

    public final PrivateKey parsePrivateKey(String privateKeyPem) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] bytes = Base64.decode(privateKeyPem, Base64.DEFAULT);
        // Mirrors parsePublicKey but expects a PKCS#8 encoding of the private key.
        return KeyFactory.getInstance(getKeyFactoryAlgorithm()).generatePrivate(new PKCS8EncodedKeySpec(bytes));
    }

    @Override // com.moloco.sdk.internal.services.encryption.CipherService
    @NotNull
    public String decryptWithSecretKey(@NotNull byte[] encrypted) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(getSymmetricTransformation());
        cipher.init(Cipher.DECRYPT_MODE, getSecretKey(), getIvSpec());
        return StringsKt.decodeToString(cipher.doFinal(encrypted));
    }

    @Override // com.moloco.sdk.internal.services.encryption.CipherService
    @NotNull
    public byte[] encryptWithSecretKey(@NotNull byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(getSymmetricTransformation());
        cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(), getIvSpec());
        return cipher.doFinal(data);
    }

    @Override // com.moloco.sdk.internal.services.encryption.CipherService
    @NotNull
    public byte[] wrapSecretKey(@NotNull String publicKeyPem) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The raw encoded key bytes are what get wrapped, and decryptWithPrivateKey returns those
        // same bytes for use with the two-argument decryptWithSecretKey.
        byte[] encoded = getSecretKey().getEncoded();
        return encryptWithPublicKey(encoded, publicKeyPem);
    }

    @Override // com.moloco.sdk.internal.services.encryption.CipherService
    @NotNull
    public byte[] decryptWithPrivateKey(@NotNull byte[] encrypted, @NotNull String privateKeyPem) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(getAsymmetricTransformation());
        cipher.init(Cipher.DECRYPT_MODE, parsePrivateKey(privateKeyPem));
        return cipher.doFinal(encrypted);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged; the
        // RuntimeException return type exists only so callers can write throw sneakyThrow(th) and
        // the compiler sees that path end, and the method never returns normally.
        throw (T) thrown;
    }
}
