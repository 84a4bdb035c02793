/*
 * Stand-in for the web-service security agent's oracle.wsm.agent.httpconn.HTTPConnectionAgent
 * (the maker's agent is not served). It enforces no policy.
 */
package oracle.wsm.agent.httpconn;

import java.net.URL;
import java.util.Properties;

import oracle.wsm.resource.subject.PolicySubjectDefinition;
import oracle.wsm.resource.subject.PropertyFeature;

public class HTTPConnectionAgent
{
  public HTTPConnectionAgent(PolicySubjectDefinition subject, Properties properties)
  {
  }

  public static String createResourceIdentifier(String platform, String operation, String url)
  {
    return platform + "/" + operation + "/" + url;
  }

  public HTTPEnforcementContext createEnforcementContext(URL url, PropertyFeature[] features)
  {
    return new HTTPEnforcementContext();
  }

  /** The policy context of one HTTP call. */
  public class HTTPEnforcementContext
  {
  }
}
