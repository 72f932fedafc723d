/*
 * Encrypts and decrypts strings with AES in CFB mode without padding, using the key and IV from
 * AppConstant, and carries ciphertext as uppercase hex text. encryptAES encodes its output with
 * bytesToHex, and decryptAES parses its input with fromHexString, so the two round-trip. Either
 * method prints the stack trace and returns null on any exception.
 */
package com.draderio.songkickconcerts.util

import com.draderio.songkickconcerts.config.AppConstant

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object EncryptUtil {

    fun decryptAES(data: String): String? {
        try {
            val cipher = Cipher.getInstance("AES/CFB/NoPadding")
            val ivParameterSpec = IvParameterSpec(AppConstant.IV.toByteArray())
            val skeySpec = SecretKeySpec(AppConstant.KEY.toByteArray(), "AES")
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec)
            // Input must be hex pairs: an odd trailing character is ignored, and a non-hex pair
            // throws, which gives null.
            val decodedData = cipher.doFinal(fromHexString(data))
            return String(decodedData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun encryptAES(value: String): String? {
        try {
            val cipher = Cipher.getInstance("AES/CFB/NoPadding")
            val ivParameterSpec = IvParameterSpec(AppConstant.IV.toByteArray())
            val skeySpec = SecretKeySpec(AppConstant.KEY.toByteArray(), "AES")
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec)
            // With CFB and NoPadding, the ciphertext has as many bytes as the input, so the hex
            // string is twice that long.
            val encryptedData = cipher.doFinal(value.toByteArray())
            return bytesToHex(encryptedData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private val hexArray = "0123456789ABCDEF".toCharArray()
    fun bytesToHex(byte: ByteArray): String {
        val hexChars = StringBuffer()
        for (aByte in byte) {
            // Masking gives the unsigned value, so byte -1 becomes 255 and is written as "FF".
            val v = aByte.toInt() and 0xFF
            hexChars.append(hexArray[v ushr 4])
            hexChars.append(hexArray[v and 0x0F])
        }
        return hexChars.toString()
    }

    fun fromHexString(hex: String): ByteArray {
        val bytes = ByteArray(hex.length / 2)
        for (i in bytes.indices) {
            val num = Integer.parseInt(hex.substring(2 * i, 2 * (i + 1)), 16)
            // Values above 127 wrap back into signed bytes: "80" parses to 128 and is stored as
            // -128.
            bytes[i] = num.toByte()
        }
        return bytes
    }

}
