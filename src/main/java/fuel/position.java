package fuel;

/**
 * Element type of StaticClass.listPosition; no code fills or reads that list, so it has no members.
 */
public class position {
}
