/*
 * An empty class with no fields, constructors or methods.
 */
package com.cydetec.audio_recognition.audio_recognition.clients;

public class ClientParams {
}
