/*
 * Drains an input stream on its own thread, character by character, into an in-memory buffer until
 * end of stream. The caller must join the thread before calling getOutput to get the full text.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

class StreamGobbler extends Thread
{
    private InputStream input;
    private StringWriter buffer;

    public StreamGobbler(InputStream input) {
      this.buffer = new StringWriter();
      this.input = input;
    }

    @Override
    public final void run() {
      try {
          int read;
          // No charset is given, so bytes are decoded with the platform default.
          InputStreamReader reader = new InputStreamReader(this.input);
      while ( (read = reader.read() ) != -1 )
      {
        // On an IOException, reading simply stops and the text gathered so far stays in the
        // buffer.
        buffer.write(read);
      }
      }
      catch (IOException e){}
    }
    
    public final String getOutput() {
      return buffer.toString();
    }
}
