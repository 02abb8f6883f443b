/*
 * Declares the chat transport contract: open a connection, then send each kind of message or
 * signal (text, image, card, recall, queue, rating, read, typing, event, ack) as a string payload.
 */
package com.kf5.sdk.im.service.api;

public interface ChatServiceApi {
    public void connect();

    public void sendText(String text);

    public void sendImage(String text);

    public void sendCard(String text);

    public void sendRecall(String text);

    public void sendQueue(String text);

    public void sendRating(String text);

    public void sendRead(String text);

    public void sendTyping(String text);

    public void sendEvent(String text);

    public void sendAck(String text);
}
