/*
 * Stand-in for the web-service security agent's oracle.wsm.resource.subject.PropertyFeature
 * (the maker's agent is not served). The project passes only empty arrays of it.
 */
package oracle.wsm.resource.subject;

public class PropertyFeature
{
}
