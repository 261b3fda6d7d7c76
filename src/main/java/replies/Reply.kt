package replies

interface Reply
