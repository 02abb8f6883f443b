package com.lornelia.gamestream.core.connection;

import app.stream.connection.ConnectionListener;

/** What the stream screen's presenter hears from its connection: the stream library's listener. */
public interface ConnectionCallback extends ConnectionListener {
}
