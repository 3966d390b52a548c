/*
 * Runs external commands whose text is built from string-table pieces and the arguments, and
 * collects standard output through a StreamGobbler thread. execAndMatch reports whether the output
 * contains a given text. execAndCapture returns the whole output. execDetached starts a command
 * without waiting, and all three return null or give up silently on any exception.
 */
package bg.alvotro.AlvotroManager21.Main;

public class ShellExec {
    
    public static final String execAndMatch(String target, String matchable)
    {
        try{
        // Runtime.exec(String) splits the command on whitespace with no shell, so an argument
        // containing spaces becomes several tokens.
        Process process = Runtime.getRuntime().exec(new StringBuilder(StringTable.TextTable.get(6184)).append(target).append(StringTable.TextTable.get(6196)).append(matchable).toString());
        
         StreamGobbler Input = new StreamGobbler(process.getInputStream());
        
        // The reader starts before waitFor, so output is drained while the process runs. Join then
        // makes sure all of it is buffered before it is read. Standard error is not read.
        Input.start();
        process.waitFor();
        Input.join();
        
        String ret = Input.getOutput();
        
            // A substring match returns the matchable argument itself; no match gives null.
            if (ret.contains(matchable))
            {
              return matchable;  
            }
            else
            {
                return null;
            }
        }
        catch (Exception e)
        {
            return null;
        }    
    }
    
    public static final String execAndCapture(String target, String param, String value)
    {
        try{
            Process process = Runtime.getRuntime().exec(new StringBuilder(StringTable.TextTable.get(9225)).append(target).append(StringTable.TextTable.get(9213)).append(param).append(StringTable.TextTable.get(9235)).append(value).append(StringTable.TextTable.get(9220)).toString());
        
            StreamGobbler Input = new StreamGobbler(process.getInputStream());

            Input.start();
            process.waitFor();
            Input.join();
        
            String ret = Input.getOutput();   
            
            return ret;
            
        } catch (Exception e){
            return null;
            
        }    
    }
    
    public static final void execDetached(String target, String param)
    {
        try{
            // No waitFor and no stream reader are attached, and any exception is ignored.
            Runtime.getRuntime().exec(new StringBuilder(StringTable.TextTable.get(9200)).append(target).append(StringTable.TextTable.get(9213)).append(param).append(StringTable.TextTable.get(9220)).toString());

        } catch (Exception e){}    
    }
}
