package ad.model;

public class ApiEntry<T> {
    private T paramValue;

    public T getParamValue() {
        return paramValue;
    }
}
