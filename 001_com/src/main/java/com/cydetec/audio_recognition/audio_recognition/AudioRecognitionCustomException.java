/*
 * A checked exception with only the default constructor and no extra fields.
 */
package com.cydetec.audio_recognition.audio_recognition;

public class AudioRecognitionCustomException extends Exception {
}
