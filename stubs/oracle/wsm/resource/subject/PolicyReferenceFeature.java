/*
 * Stand-in for the web-service security agent's oracle.wsm.resource.subject.PolicyReferenceFeature
 * (the maker's agent is not served). It only names a policy; no policy is enforced.
 */
package oracle.wsm.resource.subject;

public class PolicyReferenceFeature
{
  public PolicyReferenceFeature(String policyURI)
  {
  }
}
