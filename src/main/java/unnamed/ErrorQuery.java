package unnamed;

public class ErrorQuery {
}
