package sourcecallback

interface AudioSourceCallback {}
