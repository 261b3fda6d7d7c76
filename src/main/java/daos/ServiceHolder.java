package daos;

public class ServiceHolder {}
