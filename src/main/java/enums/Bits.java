package enums;

public class Bits {
}
