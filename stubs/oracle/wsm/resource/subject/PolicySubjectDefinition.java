/*
 * Stand-in for the web-service security agent's oracle.wsm.resource.subject.PolicySubjectDefinition
 * (the maker's agent is not served): the resource a client agent acts for and its policies.
 */
package oracle.wsm.resource.subject;

public class PolicySubjectDefinition
{
  public PolicySubjectDefinition(String resourceIdentifier, PolicyReferenceFeature[] policyReferences)
  {
  }
}
