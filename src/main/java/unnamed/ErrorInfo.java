package unnamed;

public class ErrorInfo {
}
