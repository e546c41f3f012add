/*
 * Encrypts and decrypts byte streams, files and strings with a key that is derived by hashing a
 * password. The encrypt, decrypt and crypt methods all lead into crypt, which pushes input through
 * a Cipher in 1024-byte chunks and writes the result to an output stream. The variants that return
 * a stream or a string first buffer the whole result in memory through cryptStream. Algorithm,
 * transformation, charset and message names come from a private table that the static initializer
 * builds at class load. Most paths wrap library exceptions in CipherException, while
 * cryptStreamQuietly and the string helpers log the failure and return a fallback.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;

/**
 * Password based encryption and decryption of streams, files and strings.
 */
public class AesStreamCipher
{

    /**
     * deriveKey trims any digest of at least this many bytes to exactly this length.
     */
    public static final int keySize = 16; // key length in bytes

    /**
     * This field and the next three are assigned from the string table at the end of the static
     * initializer. The transformation and its alias are read from the same entry.
     */
    private static final String algorithmName;

    private static final String transformation;

    private static final String transformationAlias;

    private static final String providerName;

    /**
     * The text is held in the string table. AesBase64Cipher and decryptStream also use it when a
     * caller passes a null password.
     */
    public static String defaultKey(){return strings[11];}

    /**
     * Returns another table entry, which AesBase64Cipher uses as its IV text when the seed is
     * null.
     */
    public static String defaultIv(){ return strings[17]; }

    public static void main( final String[] args )
    {

        String keydata = "";

        // The password is three table entries joined in this order. The derived key's encoded
        // array is then printed after table entry 5.
        keydata = strings[15] + strings[16] + strings[10];

        try
        {
            // Derive the key.
            SecretKeySpec skeySpec = deriveKey( keydata );
            byte[] encoded = skeySpec.getEncoded();
            System.out.println(strings[5] + encoded.toString());
        }
        catch( final Exception e )
        {
            Log.logger.debug(Log.stackTrace(e));
        }

    }

    /**
     * Derive the key from a password by hashing it and keeping the middle
     * {@link #keySize} bytes of the digest.
     */
    public static SecretKeySpec deriveKey( final String pwd )
            throws UnsupportedEncodingException, NoSuchAlgorithmException
    {
        // The digest algorithm comes from entry 0 and the password charset from entry 14. No salt
        // is added, so the same password always gives the same key.
        MessageDigest sha = MessageDigest.getInstance( strings[0] );
        byte[] derived = sha.digest( pwd.getBytes( strings[14] ) );

        if (derived.length >= keySize)
        {

            // take the middle of the digest
            int middle = (derived.length - keySize) / 2;

            // For a 32-byte digest, middle is (32 - 16) / 2 = 8, so bytes 8 to 23 are kept; a
            // 20-byte digest keeps bytes 2 to 17. A digest shorter than keySize is used whole.
            derived = Arrays.copyOfRange( derived, middle, middle + keySize);
        }
        // The key algorithm name is table entry 4.
        SecretKeySpec skeySpec = new SecretKeySpec( derived, strings[4] );

        return skeySpec;
    }

    public static void encrypt( final String passwd, final InputStream is,
            final OutputStream os) throws CipherException
    {
        crypt( Cipher.ENCRYPT_MODE, passwd, is, os );
    }

    public static void decrypt( final String passwd, final InputStream is,
            final OutputStream os) throws CipherException
    {
        crypt( Cipher.DECRYPT_MODE, passwd, is, os );
    }

    public static void encrypt( final String pass, final File in,
            final File out) throws CipherException
    {
        cryptFile( Cipher.ENCRYPT_MODE, pass, in, out );
    }

    public static void decrypt( final String pass, final File in,
            final File out) throws CipherException
    {
        cryptFile( Cipher.DECRYPT_MODE, pass, in, out );
    }

    public static InputStream decryptStream( String pass,
            final File in ) throws CipherException
    {
        // A null password falls back to defaultKey. The whole file is then decrypted into memory
        // before this method returns.
        if (pass == null)
        {
            pass = AesStreamCipher.defaultKey();
        }
        return cryptFileStream( javax.crypto.Cipher.DECRYPT_MODE, pass, in );
    }

    public static InputStream decryptStream(String pass,
            final InputStream is) throws CipherException
    {
        if (pass == null)
        {
            pass = AesStreamCipher.defaultKey();
        }
        try
        {
            return cryptStream( javax.crypto.Cipher.DECRYPT_MODE, pass, is );
        }
        catch ( final InvalidKeyException | NoSuchAlgorithmException
                |  NoSuchPaddingException | IllegalBlockSizeException
                | BadPaddingException | IOException e )
        {
            // Library and I/O failures raised while buffering are wrapped with table message 7.
            throw new CipherException( strings[7], e);
        }
    }

    private static void cryptFile( final int encryptMode,
            final String pass, final File in, final File out)
            throws CipherException
    {

        // Both files are opened before crypt runs, so the output file is created or truncated even
        // if processing then fails. Try-with-resources closes both files in every case.
        try (
            FileInputStream fis = new FileInputStream( in );
            FileOutputStream fos = new FileOutputStream( out ) )
        {

            crypt( encryptMode, pass, fis, fos );

        } catch ( final IOException e )
        {
            throw new CipherException( strings[3], e);
        }
    }

    /**
     * Neither stream is closed here, so the caller owns both and must close them.
     */
    private static void crypt( final int encryptMode,
            final String pass, final InputStream isIn,
            final OutputStream osOut) throws CipherException
    {

        try
        {

            // The key is derived again on every call. init receives no IV parameters.
            SecretKeySpec skeySpec = deriveKey( pass );

            Cipher cipher = Cipher.getInstance(strings[2]);

            // Initialize the cipher.
            cipher.init( encryptMode, skeySpec);

            // Encrypt/Decrypt the data.
            int count = 0;
            byte[] buffer = new byte[1024];

            // The loop ends when read returns 0 or -1. Each update result is written at once, so
            // output grows as input arrives.
            while ( (count = isIn.read( buffer )) > 0 )
            {
                final byte[] heyHo = cipher.update( buffer, 0, count);
                osOut.write(heyHo);
            }

            // doFinal produces the last block and handles padding. Leaving it out would drop the
            // tail of the data.
            final byte[] heyFoo = cipher.doFinal();

            osOut.write( heyFoo );

        }
        catch ( NoSuchPaddingException | NoSuchAlgorithmException
                | InvalidKeyException
                | BadPaddingException | IllegalBlockSizeException
                | IOException e )
        {
            // Every listed library or I/O failure is wrapped with table message 1.
            throw new CipherException( strings[1], e);
        }
    }

    private static InputStream cryptStream( final int encryptMode,
            final String pass, final InputStream is ) throws CipherException
            , NoSuchAlgorithmException
            , NoSuchPaddingException, InvalidKeyException, IOException,
                IllegalBlockSizeException, BadPaddingException
    {
        // The whole result is held in memory, so the returned stream no longer depends on the
        // source. Memory use grows with input size.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);

        crypt(encryptMode, pass, is, baos);

        return new ByteArrayInputStream( baos.toByteArray() );
    }

    /**
     * Logs any of the listed exceptions at error level and returns null instead of throwing.
     */
    private static InputStream cryptStreamQuietly( final int encryptMode,
            final String pass, final InputStream is)
    {
        try
        {
            return cryptStream( encryptMode, pass, is );
        }
        catch (final InvalidKeyException | NoSuchAlgorithmException
                | NoSuchPaddingException | IllegalBlockSizeException
                | BadPaddingException | IOException e )
        {
            Log.logger.error( Log.stackTrace( e ) );
        }

        return null;
    }

    private static InputStream cryptFileStream ( final int encryptMode,
            final String pass, final File in ) throws CipherException
    {

        InputStream is = null;

        // The file can be closed when this block ends, because cryptStream has already read it
        // fully into memory.
        try (FileInputStream fis = new FileInputStream( in ))
        {

            is = cryptStream( encryptMode, pass, fis );

        }   catch ( final NoSuchPaddingException | NoSuchAlgorithmException
                | InvalidKeyException | BadPaddingException
                | IllegalBlockSizeException | IOException e )
        {
            throw new CipherException( strings[13], e);
        }

        return is;
    }

    public static String cryptString( final int encryptMode,
            final String pass, final String plain ) throws CipherException
    {
        // Uses table entry 6 as the charset for encoding the input text.
        return cryptString( encryptMode, pass, plain, strings[6] );
    }

    public static String cryptString( final int encryptMode,
            final String pass, final String plain,
            final String encoding ) throws CipherException
    {

        String line = null;
        InputStreamReader isr;
        BufferedReader br = null;

        StringBuilder sb = new StringBuilder();

        try
        {

            // The text is encoded in the given charset and run through cryptStreamQuietly. The
            // result is then read back as lines using the platform default charset.
            InputStream inputStream = IOUtils.toInputStream( plain, encoding );

            InputStream encrypted = cryptStreamQuietly( encryptMode,
                                                        pass,
                                                        inputStream );

            //Converting to Stream to String
            isr = new InputStreamReader( encrypted );

            br = new BufferedReader( isr );

            // readLine drops line terminators and the lines are joined with no separator, so line
            // breaks in the output vanish.
            while ((line=br.readLine())!=null)
            {
                sb.append(line);
            }

        }   catch ( final IOException e )
        {
            // I/O errors are logged at error level and are not rethrown. Whatever was read before
            // the error is returned.
            Log.logger.error(strings[8]);
            Log.logger.error(Log.stackTrace(e));
            Log.logger.error(e.getMessage());
        }
        finally
        {
            // Closing the reader also closes the in-memory stream beneath it. A failure to close
            // is only logged.
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch ( IOException e )
                {
                    Log.logger.debug( Log.stackTrace( e ) );
                }
            }
        }

        return sb.toString();
    }

    public static String cryptFileToString( final int encryptMode,
            final String pass, final File in ) throws CipherException
    {

        String line = null;
        BufferedReader br = null;

        StringBuilder sb = new StringBuilder();

        try
        {

            // The file is processed fully into memory first and then read as lines using the
            // platform default charset.
            InputStream encrypted = cryptFileStream( encryptMode, pass, in );

            //Converting to Stream to String
            br = new BufferedReader( new InputStreamReader( encrypted ) );

            while ((line=br.readLine())!=null)
            {
                // Line terminators are dropped, so lines are joined with nothing between them.
                sb.append(line);
            }

        }   catch ( final IOException e )
        {
            // Read errors are only logged at debug level, and the text gathered so far is
            // returned.
            Log.logger.debug( Log.stackTrace( e ) );
        }
        finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch ( IOException e )
                {
                    Log.logger.debug( Log.stackTrace( e ) );
                }
            }
        }

        return sb.toString();
    }

    private static Exception passThrough(final Exception e) {return e;}

    /**
     * Built by the static initializer below with eighteen slots. Every method here reads it by
     * index, and defaultKey and defaultIv expose two of its entries to other classes.
     */
    private static final String[] strings;

    static
    {
        // Decode the string table: two blobs of length-prefixed chunks,
        // each chunk XORed with the blob's key and a repeating mask.
        String[] decoded = new String[18];
        int count = 0;
        String blob = "";
        int chunkLength = 5;
        int key = 123;
        int position = -1;
        boolean secondBlob = false;
        while (true)
        {
            // Moves past the length character that comes before each later chunk. The -1 start
            // makes the first chunk begin at index 0.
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
                        mask = 37;
                        break;
                    case 1:
                        mask = 120;
                        break;
                    case 2:
                        mask = 104;
                        break;
                    case 3:
                        mask = 121;
                        break;
                    case 4:
                        mask = 15;
                        break;
                    case 5:
                        mask = 82;
                        break;
                    default:
                        mask = 117;
                        break;
                }
                // Characters are XORed with key ^ mask, with the mask repeating every seven
                // characters. With key 123, slot 0 uses 123 ^ 37 = 94.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // The character after a chunk gives the next chunk's length. When none remains, the
            // current blob is done.
            if ((position += chunkLength) < blob.length())
            {
                chunkLength = blob.charAt(position);
                continue;
            }
            if (secondBlob)
            {
                break;
            }
            blob = "";
            // The second blob's first chunk length comes from a character constant instead of 5,
            // and its key is 100. Reaching the end of this blob stops the loop.
            chunkLength = 'S';
            key = 100;
            position = -1;
            secondBlob = true;
        }
        strings = decoded;
        // These named fields can only be set once the table is complete, so these assignments must
        // stay after the decoding loop.
        providerName = strings[9];
        algorithmName = strings[12];
        transformation = strings[2];
        transformationAlias = strings[2];
    }
}
