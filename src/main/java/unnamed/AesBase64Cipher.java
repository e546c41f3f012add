/*
 * Encrypts a string to base64 text and decrypts it back, using a key and an IV that are the raw
 * bytes of two strings. When either string is null, the shared defaults from AesStreamCipher are
 * used instead. Algorithm, transformation and charset names are read from a private table that the
 * static initializer fills once at class load. Both methods catch every exception, log it at debug
 * level and return null instead of throwing.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Utility for encrypting and decrypting strings with a key and an
 * initialization vector, using a base64 encoded cipher text.
 */
public class AesBase64Cipher
{

    /**
     * Filled once by the static initializer below. encrypt, decrypt and main read it by index, so
     * each of its seven slots must keep its position.
     */
    private static final String[] strings;

    static
    {
        // Decode the string table: two blobs of length-prefixed chunks,
        // each chunk XORed with the blob's key and a repeating mask.
        String[] decoded = new String[7];
        int count = 0;
        String blob = "";
        int chunkLength = 5;
        int key = 57;
        int position = -1;
        boolean secondBlob = false;
        while (true)
        {
            // Stepping forward skips the length character that precedes every chunk after the
            // first. Starting at -1 makes the first pass land on index 0.
            position++;
            String chunk = blob.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                    case 0:
                        mask = 24;
                        break;
                    case 1:
                        mask = 5;
                        break;
                    case 2:
                        mask = 32;
                        break;
                    case 3:
                        mask = 99;
                        break;
                    case 4:
                        mask = 35;
                        break;
                    case 5:
                        mask = 29;
                        break;
                    default:
                        mask = 6;
                        break;
                }
                // Each character is XORed with key ^ mask, where the mask cycles every seven
                // characters. With key 57, slot 0 uses 57 ^ 24 = 33.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // The character right after a chunk holds the next chunk's length. When no characters
            // remain, the current blob is finished.
            if ((position += chunkLength) < blob.length())
            {
                chunkLength = blob.charAt(position);
                continue;
            }
            if (secondBlob)
            {
                break;
            }
            // Moving to the second blob resets position and chunk length and changes the key to
            // 98. The next time a blob ends, the loop stops.
            blob = "";
            chunkLength = 5;
            key = 98;
            position = -1;
            secondBlob = true;
        }
        strings = decoded;
    }

    public static String encrypt(
            String pwd, String seed, String clearText )
    {

        try
        {

            if ( pwd == null )
            {
                pwd = AesStreamCipher.defaultKey();
            }

            if ( seed == null )
            {
                seed = AesStreamCipher.defaultIv();
            }

            // initialization vector
            IvParameterSpec iv = new IvParameterSpec( seed.getBytes( strings[5]  ) );

            // The key is pwd's raw bytes with no hashing, so pwd's byte length decides the key
            // size.
            SecretKeySpec skeySpec = new SecretKeySpec(pwd.getBytes( strings[5] ), strings[3] );

            Cipher cipher = Cipher
                                .getInstance( strings[1] );

            cipher.init( Cipher.ENCRYPT_MODE, skeySpec, iv );

            // The plaintext uses the platform default charset, as the new String in decrypt does,
            // so a round trip keeps the text only when both run under the same default.
            byte[] contents = clearText.getBytes();
            byte[] encrypted = cipher.doFinal( contents );

            String base64 = Base64
                                    .encodeBase64String( encrypted );

            return base64;
        }
        catch( Exception e )
        {
            Log.logger.debug( Log.stackTrace( e ) );
            return null;
        }
    }

    public static String decrypt(
            String pwd, String seed, String crypt )
    {

        try
        {

            if ( pwd == null )
            {
                pwd = AesStreamCipher.defaultKey();
            }

            if ( seed == null )
            {
                seed = AesStreamCipher.defaultIv();
            }

            IvParameterSpec iv = new IvParameterSpec( seed.getBytes( strings[5] ) );

            // The decrypting side reads its key algorithm and transformation from entries 2 and 6,
            // while encrypt uses entries 3 and 1. A round trip works only when these pairs name
            // compatible settings.
            SecretKeySpec skeySpec = new SecretKeySpec( pwd.getBytes( strings[5] ), strings[2] );

            Cipher cipher = Cipher.getInstance( strings[6] );

            // Initialize the cipher
            cipher.init( Cipher.DECRYPT_MODE, skeySpec, iv );

            byte[] decryptedBytes = cipher.doFinal
                                                (
                                                    Base64
                                                            .decodeBase64( crypt )
                                                );

            return new String
                        (
                                decryptedBytes
                        );

        }
        catch( Exception e )
        {
            Log.logger.debug( Log.stackTrace( e ) );
            return null;
        }
    }

    public static void main(
            String args[] )
    {

        String pass = AesStreamCipher.defaultKey();
        try
        {
            byte[] passBytes = pass.getBytes( strings[0] );
            // Prints the default key's length in bits; for example, 16 bytes print 128.
            int len = passBytes.length*8;
            System.out.println(len);
        }
        catch( UnsupportedEncodingException e )
        {
            Log.logger.debug( Log.stackTrace( e ) );
        }

        String plaintext = null;

        plaintext = strings[4];

        // Both calls pass null, so the round trip uses the default key and IV.
        String encrypted = AesBase64Cipher.encrypt( null, null, plaintext);

        System.out.println( decrypt( null, null, encrypted));
    }
}
