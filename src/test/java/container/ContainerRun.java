package container;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: starts the program the way the README does, through the container stand-in in a
 * JVM of its own, feeds it request lines on standard input and gives back what it printed.
 */
public class ContainerRun
{
  /** The class path folder of a test app under src/test/resources, as a feature class path. */
  public static String folder(String name) throws Exception
  {
    return new File(ContainerRun.class.getClassLoader().getResource(name).toURI()).getAbsolutePath();
  }

  /**
   * @param features feature arguments, e.g. "1=f1," + folder("app"); the control channel
   *                 "0=_Control_Channel_,<app class path>" is added with no class path unless given first;
   *                 "-D" system properties of the JVM may come first
   * @param lines request lines for standard input
   * @return every line printed on standard output (standard error is inherited)
   */
  public static List<String> run(String[] features, String... lines) throws Exception
  {
    List<String> command = new ArrayList<String>();
    command.add(System.getProperty("java.home") + "/bin/java");
    while (features.length > 0 && features[0].startsWith("-D"))
    {
      command.add(features[0]);
      features = Arrays.copyOfRange(features, 1, features.length);
    }
    command.add("-cp");
    command.add(System.getProperty("java.class.path"));
    command.add("container.AppContainer");
    command.add("");
    if (features.length == 0 || !features[0].startsWith("0="))
    {
      command.add("0=_Control_Channel_,");
    }
    for (String f : features)
    {
      command.add(f);
    }
    Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
    try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8))
    {
      for (String line : lines)
      {
        in.write(line + "\n");
      }
    }
    List<String> out = new ArrayList<String>();
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)))
    {
      for (String line; (line = reader.readLine()) != null; )
      {
        out.add(line);
      }
    }
    process.waitFor(60, TimeUnit.SECONDS);
    return out;
  }

  /** The first printed line that starts with the prefix, or null. */
  public static String line(List<String> out, String prefix)
  {
    for (String l : out)
    {
      if (l.startsWith(prefix))
      {
        return l;
      }
    }
    return null;
  }
}
